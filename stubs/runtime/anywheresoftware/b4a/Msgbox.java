// Stand-in of the B4A runtime's Msgbox: the app's modal dialogs. A modal dialog cannot block the main thread
// here, so it shows and returns the answer that whoever plays the user queued in answers (none: cancelled).
package anywheresoftware.b4a;

import android.app.Dialog;

import java.util.ArrayDeque;
import java.util.ArrayList;

public class Msgbox {
	public static boolean isDismissing;
	public static final ArrayDeque<Integer> answers = new ArrayDeque<Integer>();
	static final ArrayList<Dialog> shown = new ArrayList<Dialog>();

	public static void show(Dialog d) {
		d.show();
		shown.add(d);
	}

	public static void dismiss(boolean force) {
		for (Dialog d : shown)
			d.dismiss();
		shown.clear();
	}
}
