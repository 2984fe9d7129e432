// Stand-in of the B4A runtime's BALayout: the absolute layout that holds an activity's or a panel's views.
package anywheresoftware.b4a;

@SuppressWarnings("deprecation")
public class BALayout extends android.widget.AbsoluteLayout {
	static float deviceScale = 1;

	public BALayout(android.content.Context context) {
		super(context);
	}

	public static void setDeviceScale(float scale) {
		deviceScale = scale;
	}

	public static float getDeviceScale() {
		return deviceScale == 0 ? 1 : deviceScale;
	}
}
