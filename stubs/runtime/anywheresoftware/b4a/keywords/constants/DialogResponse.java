// Stand-in of B4A's DialogResponse constants (the answers of Msgbox2 and InputList).
package anywheresoftware.b4a.keywords.constants;

public class DialogResponse {
	public static final int POSITIVE = android.content.DialogInterface.BUTTON_POSITIVE,
			NEGATIVE = android.content.DialogInterface.BUTTON_NEGATIVE,
			CANCEL = android.content.DialogInterface.BUTTON_NEUTRAL;
}
