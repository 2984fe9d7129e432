// Stand-in of B4A's StateListDrawable wrapper: one drawable per view state.
package anywheresoftware.b4a.objects.drawable;

public class StateListDrawable extends anywheresoftware.b4a.AbsObjectWrapper<android.graphics.drawable.Drawable> {
	public final int State_Disabled = -android.R.attr.state_enabled, State_Pressed = android.R.attr.state_pressed;

	public void Initialize() {
		setObject(new android.graphics.drawable.StateListDrawable());
	}

	public void AddState(int state, android.graphics.drawable.Drawable drawable) {
		((android.graphics.drawable.StateListDrawable) getObject()).addState(new int[] {state}, drawable);
	}
}
