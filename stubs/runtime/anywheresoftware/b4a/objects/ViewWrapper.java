// Stand-in of B4A's ViewWrapper: a view with its absolute bounds, tag, visibility and background.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;

@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;

	private android.widget.AbsoluteLayout.LayoutParams lp() {
		ViewGroup.LayoutParams p = getObject().getLayoutParams();
		if (!(p instanceof android.widget.AbsoluteLayout.LayoutParams)) {
			p = p == null ? new android.widget.AbsoluteLayout.LayoutParams(0, 0, 0, 0)
					: new android.widget.AbsoluteLayout.LayoutParams(p.width, p.height, 0, 0);
			getObject().setLayoutParams(p);
		}
		return (android.widget.AbsoluteLayout.LayoutParams) p;
	}

	public void SetLayout(int left, int top, int width, int height) {
		android.widget.AbsoluteLayout.LayoutParams p = lp();
		p.x = left;
		p.y = top;
		p.width = width;
		p.height = height;
		getObject().setLayoutParams(p);
	}

	/**
	 * The duration is ignored: the view jumps to the new bounds at once, unlike B4A, which
	 * animates the change over that many milliseconds.
	 */
	public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
		SetLayout(left, top, width, height);
	}

	public void setLeft(int v) {
		SetLayout(v, getTop(), getWidth(), getHeight());
	}

	public void setTop(int v) {
		SetLayout(getLeft(), v, getWidth(), getHeight());
	}

	public void setWidth(int v) {
		SetLayout(getLeft(), getTop(), v, getHeight());
	}

	public void setHeight(int v) {
		SetLayout(getLeft(), getTop(), getWidth(), v);
	}

	public int getLeft() {
		return lp().x;
	}

	public int getTop() {
		return lp().y;
	}

	public int getWidth() {
		return lp().width;
	}

	public int getHeight() {
		return lp().height;
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public boolean getVisible() {
		return getObject().getVisibility() == View.VISIBLE;
	}

	public void setEnabled(boolean enabled) {
		getObject().setEnabled(enabled);
	}

	public Object getTag() {
		return getObject().getTag();
	}

	public void setTag(Object tag) {
		getObject().setTag(tag);
	}

	public void setBackground(android.graphics.drawable.Drawable d) {
		getObject().setBackground(d);
	}

	public void BringToFront() {
		getObject().bringToFront();
	}
}
