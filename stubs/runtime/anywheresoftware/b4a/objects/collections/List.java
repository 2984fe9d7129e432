// Stand-in of B4A's List: a java.util.List wrapper.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

public class List extends anywheresoftware.b4a.AbsObjectWrapper<java.util.List<Object>> {
	public void Initialize() {
		setObject(new ArrayList<Object>());
	}

	public void Add(Object item) {
		getObject().add(item);
	}

	public Object Get(int index) {
		return getObject().get(index);
	}

	public int getSize() {
		return getObject().size();
	}
}
