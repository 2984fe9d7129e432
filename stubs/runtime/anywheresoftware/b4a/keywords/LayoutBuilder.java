// Stand-in of B4A's LayoutBuilder: loads a layout file from res/layout, binds its views to the module's fields,
// hooks their events and runs the layout's designer script.
package anywheresoftware.b4a.keywords;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LayoutBuilder {
	static double scaleRate;

	public static class ViewWrapperAndAnchor {
		public ViewWrapper vw;
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** Scales every view's designer bounds by the scale rate's share of the device scale. */
	public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
		double f = 1 + scaleRate * (anywheresoftware.b4a.BALayout.getDeviceScale() - 1);
		if (f == 1)
			return;
		for (ViewWrapperAndAnchor v : views.values()) {
			ViewWrapper w = v.vw;
			w.setLeft((int) (w.getLeft() * f));
			w.setTop((int) (w.getTop() * f));
			w.setWidth((int) (w.getWidth() * f));
			w.setHeight((int) (w.getHeight() * f));
		}
	}

	public static LayoutValues loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
		String file = name.toLowerCase(BA.cul);
		// The layout is looked up as an Android layout resource here, unlike B4A, which reads the
		// named .bal file from the app's assets.
		int id = parent.getResources().getIdentifier(file, "layout", parent.getContext().getPackageName());
		if (id == 0)
			throw new RuntimeException("Layout not found: " + name);
		int first = parent.getChildCount();
		LayoutInflater.from(parent.getContext()).inflate(id, parent, true);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		for (int i = first; i < parent.getChildCount(); i++)
			add(parent.getChildAt(i), ba, views);
		ViewGroup.LayoutParams lp = parent.getLayoutParams();
		int w = parent.getWidth() > 0 || lp == null ? parent.getWidth() : lp.width;
		int h = parent.getHeight() > 0 || lp == null ? parent.getHeight() : lp.height;
		Class.forName("net.weltenix.designerscripts.LS_" + file)
				.getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class, int.class, int.class, float.class)
				.invoke(null, ba, parent, null, new HashMap<String, Object>(), views, w, h, Common.Density);
		// An empty LayoutValues is returned here, unlike B4A, which returns the values of the
		// layout variant it loaded.
		return new LayoutValues();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void add(View v, BA ba, Map<String, ViewWrapperAndAnchor> views) throws Exception {
		if (v.getId() != View.NO_ID) {
			String name = v.getResources().getResourceEntryName(v.getId()).toLowerCase(BA.cul);
			v.setTag("");
			ViewWrapperAndAnchor vwa = new ViewWrapperAndAnchor();
			vwa.vw = new ViewWrapper();
			vwa.vw.setObject(v);
			views.put(name, vwa);
			Object module = ba.moduleInstance();
			try {
				Field f = module.getClass().getField("_" + name);
				if (AbsObjectWrapper.class.isAssignableFrom(f.getType())) {
					AbsObjectWrapper w = (AbsObjectWrapper) f.getType().getDeclaredConstructor().newInstance();
					w.setObject(v);
					f.set(module, w);
				}
			} catch (NoSuchFieldException e) {
				// a view the module does not name
			}
			hookEvents(v, name, ba);
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				add(g.getChildAt(i), ba, views);
		}
	}

	private static void hookEvents(final View v, final String name, final BA ba) {
		if (ba.subExists(name + "_click"))
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View x) {
					ba.raiseEvent(v, name + "_click");
				}
			});
		if (ba.subExists(name + "_longclick"))
			v.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View x) {
					ba.raiseEvent(v, name + "_longclick");
					return true;
				}
			});
		if (ba.subExists(name + "_focuschanged"))
			v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View x, boolean hasFocus) {
					ba.raiseEvent(v, name + "_focuschanged", hasFocus);
				}
			});
		if (v instanceof AdapterView && ba.subExists(name + "_itemclick"))
			((AdapterView<?>) v).setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> p, View x, int position, long id) {
					ba.raiseEvent(v, name + "_itemclick", position, p.getItemAtPosition(position));
				}
			});
		if (v instanceof AdapterView && ba.subExists(name + "_itemlongclick"))
			((AdapterView<?>) v).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> p, View x, int position, long id) {
					ba.raiseEvent(v, name + "_itemlongclick", position, p.getItemAtPosition(position));
					return true;
				}
			});
	}
}
