// Stand-in of B4A's Map: an insertion-ordered java.util.Map wrapper.
package anywheresoftware.b4a.objects.collections;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class Map extends anywheresoftware.b4a.AbsObjectWrapper<java.util.Map<Object, Object>> {
	public void Initialize() {
		setObject(new LinkedHashMap<Object, Object>());
	}

	public Object Put(Object key, Object value) {
		return getObject().put(key, value);
	}

	public Object Get(Object key) {
		return getObject().get(key);
	}

	public int getSize() {
		return getObject().size();
	}

	public Object GetKeyAt(int index) {
		Iterator<Object> it = getObject().keySet().iterator();
		for (int i = 0; i < index; i++)
			it.next();
		return it.next();
	}
}
