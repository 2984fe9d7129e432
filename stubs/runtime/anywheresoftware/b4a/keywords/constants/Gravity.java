// Stand-in of B4A's Gravity constants.
package anywheresoftware.b4a.keywords.constants;

public class Gravity {
	public static final int LEFT = android.view.Gravity.LEFT, CENTER = android.view.Gravity.CENTER;
}
