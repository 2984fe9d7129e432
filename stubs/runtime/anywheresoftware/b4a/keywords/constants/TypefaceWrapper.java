// Stand-in of B4A's Typeface keywords: the FontAwesome typeface from the app's assets.
package anywheresoftware.b4a.keywords.constants;

public class TypefaceWrapper {
	public static android.graphics.Typeface getFONTAWESOME() {
		return android.graphics.Typeface.createFromAsset(anywheresoftware.b4a.BA.applicationContext.getAssets(), "fontawesome.ttf");
	}
}
