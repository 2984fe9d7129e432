// Stand-in of the B4A runtime's B4AMenuItem: one options-menu entry.
package anywheresoftware.b4a;

public class B4AMenuItem {
	public String title;
	public android.graphics.drawable.Drawable drawable;
	public boolean addToBar;
	public String eventName;
}
