// Stand-in of the B4A runtime's AbsObjectWrapper: a wrapper holding one object.
package anywheresoftware.b4a;

public class AbsObjectWrapper<T> {
	private Object object;

	@SuppressWarnings("unchecked")
	public T getObject() {
		return (T) object;
	}

	public void setObject(T o) {
		object = o;
	}

	public boolean IsInitialized() {
		return object != null;
	}

	@SuppressWarnings("unchecked")
	public static <T> AbsObjectWrapper<T> ConvertToWrapper(AbsObjectWrapper<T> wrapper, T object) {
		((AbsObjectWrapper<Object>) wrapper).object = object;
		return wrapper;
	}
}
