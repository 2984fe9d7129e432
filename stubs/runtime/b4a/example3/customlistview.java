// Stand-in of the CustomListView class: a vertical list of panels, each with a value.
package b4a.example3;

import android.view.View;

import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.util.ArrayList;

public class customlistview {
	public B4XViewWrapper _sv = new B4XViewWrapper();
	private final ArrayList<B4XViewWrapper> panels = new ArrayList<B4XViewWrapper>();
	private final ArrayList<Object> values = new ArrayList<Object>();

	public String _add(B4XViewWrapper panel, Object value) {
		panels.add(panel);
		values.add(value);
		return "";
	}

	public String _clear() {
		panels.clear();
		values.clear();
		return "";
	}

	public int _getsize() {
		return panels.size();
	}

	public B4XViewWrapper _getpanel(int index) {
		return panels.get(index);
	}

	/** The index of the item whose panel holds the view. */
	public int _getitemfromview(B4XViewWrapper view) {
		for (Object v = view.getObject(); v instanceof View; v = ((View) v).getParent()) {
			for (int i = 0; i < panels.size(); i++)
				if (panels.get(i).getObject() == v)
					return i;
		}
		return -1;
	}
}
