// Stand-in of the IconButton library: a Button with an icon beside its text.
package de.donmanfred;

import android.graphics.drawable.Drawable;

public class IconButtonWrapper extends anywheresoftware.b4a.objects.ViewWrapper<android.widget.Button> {
	public void setText(String text) {
		getObject().setText(text);
	}

	public void setIconPadding(int padding) {
		getObject().setCompoundDrawablePadding(padding);
	}

	public void setIcon(boolean left, Drawable icon) {
		getObject().setCompoundDrawablesWithIntrinsicBounds(left ? icon : null, null, left ? null : icon, null);
	}

	public void setTextAlignment(int gravity) {
		getObject().setGravity(gravity);
	}

	public void setTextColor(int color) {
		getObject().setTextColor(color);
	}
}
