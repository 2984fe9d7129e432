package net.weltenix;

import android.widget.TextView;

import java.nio.file.Path;

import net.weltenix.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's runner (not a test): starts the back-end stand-in on 127.0.0.1, launches the
 * app, plays the steps of -Dsteps ("type VIEW TEXT", "click VIEW", "stop-server", "restart"; $PORT
 * is the stand-in's port) and prints what the screen shows after each.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void run() throws Exception {
		Backend backend = new Backend(Path.of("stubs/backend/users.txt"));
		int port = backend.start();
		System.out.println("back-end stand-in on http://127.0.0.1:" + port + "/");
		AppHost host = new AppHost();
		host.launch(main.class);
		host.waitFor(() -> false, 1000);
		System.out.println("data folder " + varglobals._dbfolder + ": " + String.join(", ", new java.io.File(varglobals._dbfolder).list()));
		System.out.println(host.screen());
		for (String step : System.getProperty("steps", "").split(";")) {
			String[] w = step.trim().split("\\s+", 3);
			if (w[0].equals("type"))
				((TextView) host.view(w[1])).setText(w.length > 2 ? w[2].replace("$PORT", String.valueOf(port)) : "");
			else if (w[0].equals("click"))
				host.view(w[1]).performClick();
			else if (w[0].equals("stop-server"))
				backend.stop();
			else if (w[0].equals("restart"))
				(host = new AppHost()).launch(main.class);
			else
				continue;
			host.waitFor(() -> false, 1500);
			System.out.println("> " + step.trim() + "\n" + host.screen() + "toast: " + ShadowToast.getTextOfLatestToast() + "\n");
		}
		backend.stop();
	}
}
