// Stand-in of B4A's BitmapDrawable wrapper.
package anywheresoftware.b4a.objects.drawable;

public class BitmapDrawable extends anywheresoftware.b4a.AbsObjectWrapper<android.graphics.drawable.Drawable> {
	public void Initialize(android.graphics.Bitmap bitmap) {
		setObject(new android.graphics.drawable.BitmapDrawable(anywheresoftware.b4a.BA.applicationContext.getResources(), bitmap));
	}
}
