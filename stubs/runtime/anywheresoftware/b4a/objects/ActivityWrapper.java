// Stand-in of B4A's ActivityWrapper: the activity's root layout.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

@SuppressWarnings("deprecation")
public class ActivityWrapper extends ViewWrapper<BALayout> {
	public ActivityWrapper() {
	}

	public ActivityWrapper(BA activityBA, String eventName) {
		setObject(activityBA.vg);
	}

	public LayoutValues LoadLayout(String name, BA ba) throws Exception {
		return LayoutBuilder.loadLayout(name, ba, getObject());
	}

	public void AddView(View v, int left, int top, int width, int height) {
		getObject().addView(v, new android.widget.AbsoluteLayout.LayoutParams(width, height, left, top));
	}

	public void RemoveAllViews() {
		getObject().removeAllViews();
	}

	public void Finish() {
		((android.app.Activity) getObject().getContext()).finish();
	}

	public void reinitializeForShell(BA activityBA, String eventName) {
	}
}
