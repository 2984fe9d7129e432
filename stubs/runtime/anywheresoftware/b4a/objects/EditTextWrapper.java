// Stand-in of B4A's EditTextWrapper: a text field.
package anywheresoftware.b4a.objects;

public class EditTextWrapper extends TextViewWrapper<android.widget.EditText> {
}
