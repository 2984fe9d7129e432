// Stand-in of B4A's LayoutValues (the result of LoadLayout; the app only passes it on).
package anywheresoftware.b4a.keywords;

public class LayoutValues {
}
