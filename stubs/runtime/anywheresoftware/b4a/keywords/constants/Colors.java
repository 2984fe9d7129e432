// Stand-in of B4A's Colors constants.
package anywheresoftware.b4a.keywords.constants;

public class Colors {
	public static final int Black = 0xFF000000, Red = 0xFFFF0000;
}
