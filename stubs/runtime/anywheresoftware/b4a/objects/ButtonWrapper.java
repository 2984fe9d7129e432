// Stand-in of B4A's ButtonWrapper: a button.
package anywheresoftware.b4a.objects;

public class ButtonWrapper extends TextViewWrapper<android.widget.Button> {
}
