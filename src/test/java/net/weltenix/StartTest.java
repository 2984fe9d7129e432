/*
 * Launches main and checks three things: it reaches login, print.db holds exactly the tables
 * printer and printjob while push.db holds only push, and host.activities has one entry.
 */
package net.weltenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	final AppHost host = new AppHost();

	static String tables(String file) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new java.io.File(varglobals._dbfolder, file).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// Tables whose names start with android are filtered out, and the rest are sorted in the
		// subquery before group_concat joins them with commas.
		try (android.database.Cursor c = db.rawQuery("select group_concat(name) from (select name from sqlite_master where type='table' and name not like 'android%' order by name)", null)) {
			c.moveToFirst();
			return c.getString(0);
		} finally {
			db.close();
		}
	}

	@Test
	public void launchingMainReachesLoginWithBothDatabases() {
		host.launch(main.class);
		assertTrue(host.waitFor(() -> host.top().get() instanceof login && host.view("btn_ingresar3") != null, 5000));
		assertEquals("printer,printjob", tables("print.db"));
		assertEquals("push", tables("push.db"));
		assertEquals(1, host.activities.size());
	}
}
