// Stand-in of B4A's SQL over android.database.sqlite.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class SQL {
	private SQLiteDatabase db;

	public void Initialize(String dir, String file, boolean createIfNecessary) {
		db = SQLiteDatabase.openDatabase(new java.io.File(dir, file).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE | (createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : 0));
	}

	public void ExecNonQuery(String statement) {
		db.execSQL(statement);
	}

	public void ExecNonQuery2(String statement, List args) {
		db.execSQL(statement, args.getObject().toArray());
	}

	public Cursor ExecQuery(String query) {
		return db.rawQuery(query, null);
	}

	public String ExecQuerySingleResult(String query) {
		return ExecQuerySingleResult2(query, null);
	}

	public String ExecQuerySingleResult2(String query, String[] args) {
		try (Cursor c = db.rawQuery(query, args)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	public void Close() {
		db.close();
	}

	public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
		public int getRowCount() {
			return getObject().getCount();
		}

		public void setPosition(int position) {
			getObject().moveToPosition(position);
		}

		public String GetString(String column) {
			return getObject().getString(getObject().getColumnIndexOrThrow(column));
		}

		public void Close() {
			getObject().close();
		}
	}
}
