/*
 * Drives the login screen under Robolectric against a local Backend that is started on a free
 * loopback port before each test and stopped after it. A correct password must open product with
 * the user shown and stored in varglobals._usuario. A wrong password, and then a stopped server,
 * must each show their own toast and leave login on top. Saved connection settings must survive
 * launching the app again. openLogin and signIn are static so that ProductTest can reuse them to
 * reach product.
 */
package net.weltenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.nio.file.Path;

import net.weltenix.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Not final, because the restart test replaces it with a fresh AppHost to launch the app anew.
	 */
	AppHost host = new AppHost();
	final Backend backend = new Backend(Path.of("stubs/backend/users.txt"));
	int port;

	@Before
	public void start() throws Exception {
		port = backend.start();
		openLogin(host);
	}

	@After
	public void stop() {
		backend.stop();
	}

	static void openLogin(AppHost host) {
		host.launch(main.class);
		// Both checks are needed: login must be on top and its layout must be loaded, since every
		// later step looks views up by name.
		assertTrue(host.waitFor(() -> host.top().get() instanceof login && host.view("btn_ingresar3") != null, 5000));
	}

	static void type(AppHost host, String view, String text) {
		((TextView) host.view(view)).setText(text);
	}

	/** Points the settings at the back-end stand-in on this machine and signs in. */
	static void signIn(AppHost host, int port, String user, String password) {
		type(host, "txt_ip", "127.0.0.1");
		type(host, "txt_port", String.valueOf(port));
		type(host, "txt_emp", "demo");
		host.view("btn_save_config").performClick();
		type(host, "txt_user", user);
		type(host, "txt_pass", password);
		host.view("btn_ingresar3").performClick();
	}

	boolean toast(String text) {
		return host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	@Test
	public void rightPasswordOpensProductWithTheUser() {
		signIn(host, port, "admin", "1234");
		assertTrue(host.waitFor(() -> host.top().get() instanceof product && host.view("lb_user") != null, 5000));
		assertEquals("admin", ((TextView) host.view("lb_user")).getText().toString());
		assertEquals("admin", varglobals._usuario);
	}

	@Test
	public void wrongPasswordOrNoServerShowsAToastAndStays() {
		signIn(host, port, "admin", "nope");
		assertTrue(toast("Usuario/Contraseña Incorrecto"));
		// Stopping the server before the second click turns the same attempt into a connection
		// failure, which has its own toast.
		backend.stop();
		host.view("btn_ingresar3").performClick();
		assertTrue(toast("Imposible Conectar al Servidor"));
		assertTrue(host.top().get() instanceof login);
		// An empty user after both failures shows that neither attempt stored a user.
		assertEquals("", varglobals._usuario);
	}

	@Test
	public void configButtonTogglesTheSettingsAndTheyOutliveARestart() {
		View config = host.view("pn_config");
		host.view("btn_config").performClick();
		assertEquals(View.VISIBLE, config.getVisibility());
		host.view("btn_config").performClick();
		assertTrue(config.getVisibility() != View.VISIBLE);
		type(host, "txt_ip", "127.0.0.1");
		type(host, "txt_port", "8080");
		type(host, "txt_emp", "demo");
		host.view("btn_save_config").performClick();
		// A new AppHost with a fresh launch acts as a restart, so the assertions below can only
		// pass if the saved values were read back.
		host = new AppHost();
		openLogin(host);
		assertEquals("8080", ((TextView) host.view("txt_port")).getText().toString());
		assertEquals("http://127.0.0.1:8080/", varglobals._ipactive);
		assertEquals("demo", varglobals._cliente);
	}
}
