// Stand-in of the B4A runtime's B4AClass: the base of the app's classes (each instance has its own BA).
package anywheresoftware.b4a;

public interface B4AClass {
	BA getBA();

	public abstract static class ImplB4AClass implements B4AClass {
		protected BA ba;

		public BA getBA() {
			return ba;
		}
	}
}
