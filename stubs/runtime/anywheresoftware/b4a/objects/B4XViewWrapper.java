// Stand-in of B4A's B4XViewWrapper and XUI: cross-platform view, font and bitmap wrappers.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
	public void SetColorAndBorder(int color, int borderWidth, int borderColor, int cornerRadius) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setStroke(borderWidth, borderColor);
		d.setCornerRadius(cornerRadius);
		((View) getObject()).setBackground(d);
	}

	public static class XUI {
		public B4XViewWrapper CreatePanel(BA ba, String eventName) {
			// The event name is ignored here, unlike B4A, which routes the panel's events to subs
			// with that prefix.
			B4XViewWrapper v = new B4XViewWrapper();
			v.setObject(new BALayout(ba.context));
			return v;
		}

		public B4XFont CreateFont(Typeface typeface, float size) {
			B4XFont f = new B4XFont();
			f.typeface = typeface;
			f.size = size;
			return f;
		}

		public static int Color_ARGB(int a, int r, int g, int b) {
			return Color.argb(a, r, g, b);
		}
	}

	public static class B4XFont {
		public Typeface typeface;
		public float size;
	}

	public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
	}
}
