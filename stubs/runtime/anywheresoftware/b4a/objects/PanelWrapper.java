// Stand-in of B4A's PanelWrapper: a panel (absolute layout) that can load a layout file.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
	public void Initialize(BA ba, String eventName) {
		setObject(new BALayout(ba.context));
	}

	public ViewWrapper<?> GetView(int index) {
		ViewWrapper<android.view.View> v = new ViewWrapper<android.view.View>();
		v.setObject(getObject().getChildAt(index));
		return v;
	}

	public LayoutValues LoadLayout(String name, BA ba) throws Exception {
		return LayoutBuilder.loadLayout(name, ba, getObject());
	}

	public void RemoveAllViews() {
		getObject().removeAllViews();
	}
}
