// Stand-in of B4A's JSONParser and JSONGenerator over org.json: objects become maps, arrays lists.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class JSONParser {
	private String text;

	public void Initialize(String json) {
		text = json;
	}

	public List NextArray() throws Exception {
		List l = new List();
		l.setObject(toList(new JSONArray(text)));
		return l;
	}

	private static Object convert(Object o) throws Exception {
		if (o instanceof JSONArray)
			return toList((JSONArray) o);
		if (o instanceof JSONObject) {
			JSONObject j = (JSONObject) o;
			java.util.Map<Object, Object> m = new LinkedHashMap<Object, Object>();
			for (Iterator<String> it = j.keys(); it.hasNext();) {
				String k = it.next();
				m.put(k, convert(j.get(k)));
			}
			return m;
		}
		return o == JSONObject.NULL ? null : o;
	}

	private static java.util.List<Object> toList(JSONArray a) throws Exception {
		java.util.List<Object> l = new ArrayList<Object>();
		for (int i = 0; i < a.length(); i++)
			l.add(convert(a.get(i)));
		return l;
	}

	public static class JSONGenerator {
		private JSONObject json;

		public void Initialize(Map map) {
			json = new JSONObject(map.getObject());
		}

		public String ToString() {
			return json.toString();
		}
	}
}
