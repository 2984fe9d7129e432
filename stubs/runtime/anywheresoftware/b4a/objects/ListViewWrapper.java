// Stand-in of B4A's ListViewWrapper: a ListView of two-line rows with a bitmap, each with a return value.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {
	private final ArrayList<Object[]> rows = new ArrayList<Object[]>();
	private final BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return rows.size();
		}

		public Object getItem(int position) {
			return rows.get(position)[3];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Object[] r = rows.get(position);
			TextView t = new TextView(parent.getContext());
			// Both lines share one TextView here, unlike B4A, whose two-line rows have a separate
			// label for each line.
			t.setText(r[0] + "\n" + r[1]);
			if (r[2] != null)
				t.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(parent.getResources(), (Bitmap) r[2]), null, null, null);
			return t;
		}
	};

	private void attach() {
		if (getObject().getAdapter() != adapter)
			getObject().setAdapter(adapter);
	}

	public void Clear() {
		attach();
		rows.clear();
		adapter.notifyDataSetChanged();
	}

	public void AddTwoLinesAndBitmap2(CharSequence text1, CharSequence text2, Bitmap bitmap, Object returnValue) {
		attach();
		rows.add(new Object[] {text1, text2, bitmap, returnValue});
		adapter.notifyDataSetChanged();
	}
}
