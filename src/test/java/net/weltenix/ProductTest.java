/*
 * Signs in as admin against a local Backend before each test, then checks two things. First,
 * product's two buttons must open tomafisica with each mode's title. Second, rows queued with
 * sincdata._insert must reach Backend's send handler as a single batch and be marked as sent. rows
 * reads push.db directly, giving key|send|motive in insertion order, where send=1 means the row
 * was closed. The second test stops the server first to show that unsent rows keep their key, then
 * sends to a new server, and resends after forcing send back to 0.
 */
package net.weltenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import java.nio.file.Path;
import java.util.Arrays;

import net.weltenix.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** product's menu, and the queue that sincdata sends to the server. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
	final AppHost host = new AppHost();
	Backend backend = new Backend(Path.of("stubs/backend/users.txt"));

	@Before
	public void signIn() throws Exception {
		int port = backend.start();
		LoginTest.openLogin(host);
		LoginTest.signIn(host, port, "admin", "1234");
		assertTrue(host.waitFor(() -> host.top().get() instanceof product && sincdata.mostCurrent != null, 5000));
	}

	@After
	public void stop() {
		backend.stop();
	}

	String text(String view) {
		return ((TextView) host.view(view)).getText().toString();
	}

	/** Each row of push.db as "key|send|motive". */
	static String[] rows() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(varglobals._dbfolder + "/push.db", null, SQLiteDatabase.OPEN_READONLY);
		// SQLite's || yields NULL when any part is NULL, so a row reads as text only if key, send
		// and motive are all non-NULL; an empty key reads as a leading |.
		try (Cursor c = db.rawQuery("select key || '|' || send || '|' || motive from push order by rowid", null)) {
			String[] r = new String[c.getCount()];
			for (int i = 0; c.moveToNext(); i++)
				r[i] = c.getString(0);
			return r;
		} finally {
			db.close();
		}
	}

	@Test
	public void buttonsOpenTheCountInItsMode() {
		host.view("btn_abrir_toma").performClick();
		assertTrue(host.waitFor(() -> host.top().get() instanceof tomafisica && host.view("lb_titulo") != null, 5000));
		assertEquals("Toma Fisica", text("lb_titulo"));
		// The title's left edge must be 36% of the content width, truncated by the int cast; for
		// example, a 480 px content width gives 172.
		assertEquals((int) (0.36 * host.view("lb_titulo").getRootView().findViewById(android.R.id.content).getWidth()), host.view("lb_titulo").getLeft());
		host.top().get().finish();
		assertTrue(host.waitFor(() -> host.top().get() instanceof product, 5000));
		host.view("btn_abrir_ajuste").performClick();
		assertTrue(host.waitFor(() -> host.top().get() instanceof tomafisica && host.view("lb_titulo") != null, 5000));
		assertEquals("Ajuste", text("lb_titulo"));
	}

	@Test
	public void queuedRowsAreSentOnceAndClosed() throws Exception {
		sincdata._insert("insert into t values ('a')", "M1");
		sincdata._insert("update t set x='b'", "M2");
		sincdata._send();
		// The wait ends when the second row is marked sent; both rows then share the one key that
		// Backend holds.
		assertTrue(host.waitFor(() -> rows()[1].contains("|1|"), 5000));
		String key = backend.keys().iterator().next();
		assertEquals(Arrays.asList(key + "|1|M1", key + "|1|M2"), Arrays.asList(rows()));
		// Backend kept the statements in queue order, and the batch carries a single motive, M1
		// from the first row.
		assertEquals(Arrays.asList("insert into t values ('a')", "update t set x='b'"), backend.statements(key));
		assertEquals("M1", backend.motive(key));
		assertTrue(host.waitFor(() -> text("lb_envio").equals("Enviando Datos..."), 30000));
		assertTrue(host.waitFor(() -> varglobals._pend == 0 && text("lb_envio").isEmpty(), 30000));
		// getActiveDatabases is a non-public static of SQLiteDatabase, called through
		// ReflectionHelpers. No open handle on push.db may remain after sending.
		java.util.List<SQLiteDatabase> open = ReflectionHelpers.callStaticMethod(SQLiteDatabase.class, "getActiveDatabases");
		assertEquals(0, open.stream().filter(db -> db.isOpen() && db.getPath().endsWith("/push.db")).count());
	}

	@Test
	public void unsentRowsKeepTheirKeyUntilTheServerAnswers() throws Exception {
		backend.stop();
		sincdata._insert("delete from t", "M1");
		sincdata._send();
		// With no server, the send still gives the row a non-empty key, which the wait detects.
		assertTrue(host.waitFor(() -> !rows()[0].startsWith("|"), 5000));
		host.settle();
		String key = rows()[0].split("\\|")[0];
		assertEquals(key + "|0|M1", rows()[0]);
		backend = new Backend(Path.of("stubs/backend/users.txt"));
		// The new Backend has a new port, so the active address is set directly instead of signing
		// in again.
		varglobals._ipactive = "http://127.0.0.1:" + backend.start() + "/";
		sincdata._send();
		assertTrue(host.waitFor(() -> rows()[0].endsWith("|1|M1"), 5000));
		assertEquals("M1", backend.motive(key));
		// a batch whose answer was lost is sent again: the server already holds it, and it is closed too
		SQLiteDatabase db = SQLiteDatabase.openDatabase(varglobals._dbfolder + "/push.db", null, SQLiteDatabase.OPEN_READWRITE);
		// Forcing send back to 0 sends the same key again. Backend answers Already plus the key,
		// and the row must still close with only one batch stored.
		db.execSQL("update push set send=0");
		db.close();
		sincdata._send();
		assertTrue(host.waitFor(() -> rows()[0].endsWith("|1|M1"), 5000));
		assertEquals(1, backend.keys().size());
	}
}
