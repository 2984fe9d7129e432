/*
 * Robolectric tests of the adminrights overlay shown on top of the sign-in screen. Each test
 * starts a stub backend and launches the app through AppHost until login shows its sign-in button.
 * It then points varglobals at the backend and shows the overlay with a Caller module and a data
 * object. signIn types the credentials, clicks btn_acceso and waits for the overlay to raise
 * check_LoginComplete on the Caller, whose arguments the tests compare.
 */
package net.weltenix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.nio.file.Path;

import net.weltenix.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdminRightsTest {
	final AppHost host = new AppHost();
	final Backend backend = new Backend(Path.of("stubs/backend/users.txt"));
	final Object data = new Object();
	Caller caller;
	adminrights overlay;

	/** The module that asks for the rights: it gets <funcion>_LoginComplete. */
	public static class Caller extends B4AClass.ImplB4AClass {
		Object[] got;

		/**
		 * Built on login's activity BA with this object as its event target. loadHtSubs registers
		 * the underscore methods so that the overlay can raise check_logincomplete on it.
		 */
		Caller(BA parent) {
			ba = new BA(parent, this, null, "caller");
			ba.loadHtSubs(getClass());
		}

		public void _check_logincomplete(boolean ok, Object value) {
			got = new Object[] {ok, value};
		}
	}

	@Before
	public void showOverlayOnLogin() throws Exception {
		int port = backend.start();
		host.launch(main.class);
		assertTrue(host.waitFor(() -> login.mostCurrent != null && host.view("btn_ingresar3") != null, 5000));
		// Set after launch, because activity_create may overwrite these values from config.txt.
		varglobals._ipactive = "http://127.0.0.1:" + port + "/";
		varglobals._cliente = "demo";
		caller = new Caller(login.mostCurrent.activityBA);
		overlay = new adminrights();
		overlay._initialize(login.mostCurrent.activityBA, caller, login.mostCurrent._activity, "check", "AJUSTE", data);
		overlay._show();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	View panel() {
		return (View) overlay._pnla.getObject();
	}

	View inPanel(String name) {
		return panel().findViewById(panel().getResources().getIdentifier(name, "id", panel().getContext().getPackageName()));
	}

	Object[] signIn(String user, String pass) {
		// Cleared first so that the wait sees only the answer to this click.
		caller.got = null;
		overlay._txt_user.setText(user);
		overlay._txt_pass.setText(pass);
		inPanel("btn_acceso").performClick();
		assertTrue(host.waitFor(() -> caller.got != null, 5000));
		return caller.got;
	}

	@Test
	public void grantedResourceHandsBackTheCallersData() {
		assertEquals(View.VISIBLE, panel().getVisibility());
		assertEquals("", overlay._txt_user.getText());
		assertEquals("", overlay._txt_pass.getText());
		// The second argument is the same object that was passed to _initialize, handed back
		// unchanged on success.
		assertArrayEquals(new Object[] {true, data}, signIn("admin", "1234"));
		assertEquals("admin", varglobals._usuario);
		assertEquals("", overlay._txt_pass.getText());
	}

	@Test
	public void refusesAResourceNotGrantedAndAWrongPassword() {
		assertArrayEquals(new Object[] {false, "No tiene permisos para este modulo"}, signIn("vendedor", "abcd"));
		assertEquals("", overlay._txt_pass.getText());
		assertArrayEquals(new Object[] {false, "Usuario/Contraseña Incorrecto"}, signIn("admin", "9999"));
	}

	@Test
	public void stoppedServerCannotBeReachedAndSalirHidesThePanel() {
		// Stopping the backend first makes the request fail, which the overlay reports as
		// Imposible Conectar al Servidor.
		backend.stop();
		assertArrayEquals(new Object[] {false, "Imposible Conectar al Servidor"}, signIn("admin", "1234"));
		assertEquals("", overlay._txt_pass.getText());
		inPanel("btn_asalir").performClick();
		assertEquals(View.GONE, panel().getVisibility());
	}
}
