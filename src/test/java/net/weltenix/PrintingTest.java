/*
 * Exercises the print dialog (printerrequest) and the print queue (printerhandler) under
 * Robolectric, using a shadow Bluetooth adapter with one bonded device at MAC. show launches the
 * app, waits for login, and then shows a request for invoice FAC 0001 over login's activity. Each
 * test then picks the printer by queuing a Msgbox answer, adds a printjob row to print.db, and
 * reads back what reached the Bluetooth socket, what print.db holds, or which toast appeared. The
 * tests cover the original and copy buttons, formatting with and without the NTotal file, backup
 * files, a busy printer and a failed connection.
 */
package net.weltenix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.Serial;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
	/**
	 * TEXT is a job body with a (BEGIN FORMATR) block ending in (RREM) and a (BEGIN FORMATT)
	 * block. RIGHT and LEFT are the exact command lines expected before a formatted block, and END
	 * is expected after it.
	 */
	static final String MAC = "00:11:22:33:44:55", TEXT = "(BEGIN FORMATR)Señor Pérez(RREM)\r(END FORMAT)(BEGIN FORMATT)Total 10\r(END FORMATT)",
			RIGHT = "! 0 200 200 250 1\rML 40\rPAGE-WIDTH 550\rRIGHT\rARIAL\rTEXT 5 2 10 20\r", END = "ENDML\rPRINT\r",
			LEFT = "! 0 200 200 60 1\rML 40\rPAGE-WIDTH 550\rLEFT\rARIAL\rTEXT 5 2 10 20\r";
	final AppHost host = new AppHost();
	BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
	printerrequest req = new printerrequest();

	void show() throws Exception {
		host.launch(main.class);
		// The request below is built on login.mostCurrent's activityBA and _activity, so login
		// must be the top activity first.
		assertTrue(host.waitFor(() -> login.mostCurrent != null && host.top().get() == login.mostCurrent, 5000));
		// The adapter is enabled and given exactly one bonded device, named Impresora 1, so the
		// printer list has this single entry.
		shadowOf(bt).setEnabled(true);
		BluetoothDevice printer = bt.getRemoteDevice(MAC);
		shadowOf(printer).setName("Impresora 1");
		shadowOf(bt).setBondedDevices(Set.of(printer));
		req._initialize(login.mostCurrent.activityBA, "FAC", "0001", login.mostCurrent._activity);
		req._show();
	}

	static String query(String sql) {
		// Opens print.db read-only and closes it on every call. group_concat over an empty table
		// still yields one row holding NULL, so a null result means either no row or a NULL value.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(varglobals._dbfolder, "print.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (android.database.Cursor c = db.rawQuery(sql, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			db.close();
		}
	}

	void click(String name) {
		host.view(name).performClick();
	}

	String text(String name) {
		return ((Button) host.view(name)).getText().toString();
	}

	void choosePrinter() {
		// Answer 0 is queued before the click. The wait can only pass when MAC is the sole ID,
		// because a second row would add a comma and another value to group_concat.
		Msgbox.answers.add(0);
		click("btn_printer");
		assertTrue(host.waitFor(() -> MAC.equals(query("select group_concat(ID) from printer")), 5000));
	}

	static String insert(String text, String factura, String descr) {
		// Values are pasted between single quotes, so none may contain one. For example,
		// insert(TEXT, "0001", "Factura Copia") gives one FAC printjob row.
		return "insert into printjob (data,tipo,factura,descr) values ('" + text + "','FAC','" + factura + "','" + descr + "')";
	}

	/** The printer got these lines (each ends in CR and is written as a line: CR LF). */
	void assertPrinted(String lines) throws Exception {
		// Reads Serial's private socket field by reflection to reach the BluetoothSocket behind
		// printerhandler._serial1; the socket shadow's output-stream sink holds the bytes written
		// to it.
		Field f = Serial.class.getDeclaredField("socket");
		f.setAccessible(true);
		InputStream[] in = new InputStream[1];
		assertTrue(host.waitFor(() -> {
			try {
				BluetoothSocket s = (BluetoothSocket) f.get(printerhandler._serial1);
				// The sink is kept in in[0], a one-element array, because a lambda can only
				// capture effectively final locals. The wait ends once any byte is available.
				return s != null && (in[0] = shadowOf(s).getOutputStreamSink()).available() > 0;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, 5000));
		// Each CR in the expected text becomes CR LF. The bytes are decoded as ISO-8859-1, so ñ
		// and é must each have been sent as one byte. Only the bytes available at this moment are
		// compared.
		assertEquals(lines.replace("\r", "\r\n"), new String(in[0].readNBytes(in[0].available()), StandardCharsets.ISO_8859_1));
	}

	boolean toast(String text) {
		return host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 3000);
	}

	@Test
	public void showPutsTheStyledButtonsUpAndShow2LeavesOutOriginal() throws Exception {
		show();
		assertNotNull(host.view("button1"));
		assertEquals("Original Copia I", text("btn_original") + " " + text("btn_copia") + " " + text("btn_printer"));
		// Index 0 of getCompoundDrawables is the left drawable, so btn_original must carry an icon
		// on its left.
		assertNotNull(((Button) host.view("btn_original")).getCompoundDrawables()[0]);
		printerrequest other = new printerrequest();
		other._initialize(login.mostCurrent.activityBA, "FAC", "0002", login.mostCurrent._activity);
		// show2 on a second request, for invoice 0002, must hide btn_original while btn_copia
		// stays visible.
		other._show2();
		assertNotEquals(View.VISIBLE, host.view("btn_original").getVisibility());
		assertEquals(View.VISIBLE, host.view("btn_copia").getVisibility());
	}

	@Test
	public void choosingAPairedPrinterKeepsItsAddressAsTheOnlyRow() throws Exception {
		show();
		choosePrinter();
		// Choosing the same printer twice must replace the row rather than add one, leaving a
		// count of 1 and MAC in varglobals._printer.
		choosePrinter();
		assertEquals("1", query("select count(*) from printer"));
		assertEquals(MAC, varglobals._printer);
	}

	@Test
	public void originalPrintsOnceWithPrinterCommandsAndMarksTheRow() throws Exception {
		show();
		choosePrinter();
		varglobals._impresionformato = "true";
		// Formatting is switched on and an empty NTotal file is created in the data folder. With
		// both in place, the total block is also wrapped in LEFT and END; the test without NTotal
		// below prints that block plain.
		new File(varglobals._dbfolder, "NTotal").createNewFile();
		printerhandler._add(insert(TEXT, "0001", "Factura Original"));
		click("btn_original");
		// (RREM) appears here as Factura Original, but as Copia in the copy tests, and the whole
		// output ends with one extra blank line.
		assertPrinted(RIGHT + "Señor Pérez Factura Original\r" + END + LEFT + "Total 10\r" + END + "\r");
		assertFalse(host.view("btn_original").isEnabled());
		// imp=1 marks the row as printed; after a copy the copy test below expects 0.
		assertEquals("1", query("select imp from printjob where descr='Factura Original'"));
	}

	@Test
	public void copiesPrintPlainTextAgainOnceTheTimerFreesThePrinter() throws Exception {
		show();
		choosePrinter();
		printerhandler._add(insert(TEXT, "0001", "Factura Copia"));
		click("btn_copia");
		assertPrinted("Señor Pérez Copia\rTotal 10\r\r");
		assertEquals("0", query("select imp from printjob where descr='Factura Copia'"));
		// The second copy comes right away and finds the printer busy. Idling the main looper for
		// 10 s must clear printerhandler._lock, after which a third copy prints the same bytes
		// again.
		click("btn_copia");
		assertTrue(toast("Su Impresora se encuentra ocupada"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(printerhandler._lock);
		click("btn_copia");
		assertPrinted("Señor Pérez Copia\rTotal 10\r\r");
	}

	@Test
	public void addBacksUpJobsWithoutOriginalInTheirText() throws Exception {
		show();
		// The Add sub is reached through Common.CallSubDelayed2 rather than called directly, hence
		// the wait for the backup file.
		Common.CallSubDelayed2(login.mostCurrent.activityBA, printerhandler.getObject(), "Add", insert(TEXT, "0001", "Factura Copia"));
		// The backup path is Respaldo/FAC/<DateTime.Date of today>/<factura>.txt. Its text shows
		// (RREM) as COPIA. The 0002 job, whose text holds Original, gets no backup file but is
		// still queued, which makes 2 rows.
		File dir = new File(varglobals._dbfolder, "Respaldo/FAC/" + DateTime.Date(DateTime.getNow()));
		assertTrue(host.waitFor(() -> new File(dir, "0001.txt").exists(), 5000));
		assertTrue(Files.readString(new File(dir, "0001.txt").toPath()).startsWith("Señor Pérez COPIA\r"));
		printerhandler._add(insert("Factura Original(RREM)", "0002", "Factura Original"));
		assertFalse(new File(dir, "0002.txt").exists());
		assertEquals("2", query("select count(*) from printjob"));
	}

	@Test
	public void formattingWithoutNTotalDropsTheTotalBlock() throws Exception {
		show();
		choosePrinter();
		varglobals._impresionformato = "true";
		printerhandler._add(insert(TEXT, "0001", "Factura Copia"));
		click("btn_copia");
		// Without NTotal, only the first block gets RIGHT and END; Total 10 is sent as plain text.
		assertPrinted(RIGHT + "Señor Pérez Copia\r" + END + "Total 10\r\r");
	}

	@Test
	public void cancellingThePrinterListSavesNothing() throws Exception {
		show();
		click("btn_printer");
		// No Msgbox answer is queued, so the list ends without a choice. settle lets pending work
		// run before checking that no second toast and no printer row appeared.
		assertTrue(ShadowToast.showedToast("Debe selecionar una impresora"));
		host.settle();
		assertFalse(ShadowToast.showedToast("Impresora no seleccionada"));
		assertNull(query("select ID from printer"));
	}

	@Test
	public void aFailedConnectionShowsItsToast() throws Exception {
		show();
		choosePrinter();
		printerhandler._add(insert(TEXT, "0001", "Factura Copia"));
		// The adapter is disabled after the printer is saved, so the connection fails only when
		// printing starts.
		shadowOf(bt).setEnabled(false);
		click("btn_copia");
		assertTrue(toast("La impresion fue Imposible, reinicie su impresora"));
	}
}
