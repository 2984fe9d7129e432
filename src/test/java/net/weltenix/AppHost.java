/*
 * Test harness that stands in for the Android system under Robolectric. The constructor clears the
 * static state of the app's modules and of the B4A runtime classes, so each test starts as a new
 * process. launch and step drive activities through their lifecycle: a started activity stops the
 * one below it, and finishing activities are destroyed while the one beneath is restarted.
 * Services are created once and sent each start command. waitFor repeats step until a condition
 * holds or time runs out.
 */
package net.weltenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Plays the system's part under Robolectric: runs the main thread's work and creates the services
 * and activities that the app asked the system to start.
 */
@SuppressWarnings("deprecation")
public class AppHost {
	final HashMap<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
	final ArrayList<ActivityController<? extends Activity>> activities = new ArrayList<>();
	/**
	 * Activities this host has paused and stopped. step uses this set to decide which activities
	 * must be resumed again and which still need stopping before destroy.
	 */
	final HashSet<ActivityController<? extends Activity>> stopped = new HashSet<>();
	int startId;

	/** A fresh process: the modules' statics cleared, so that they set themselves up again. */
	public AppHost() {
		try {
			for (Class<?> c : new Class<?>[] {main.class, login.class, product.class, tomafisica.class, starter.class,
					sincdata.class, printerhandler.class, varglobals.class, adminrights.class, printerrequest.class,
					ServiceHelper.StarterHelper.class, Msgbox.class, BA.class, Common.class})
				for (Field f : c.getDeclaredFields()) {
					int m = f.getModifiers();
					if (!Modifier.isStatic(m) || f.isSynthetic())
						continue;
					f.setAccessible(true);
					// Final statics cannot be reassigned, so a final collection is emptied instead
					// and any other final value is left as it is.
					if (Modifier.isFinal(m)) {
						if (f.get(null) instanceof Collection)
							((Collection<?>) f.get(null)).clear();
						continue;
					}
					Class<?> t = f.getType();
					// Primitives get their zero value (false, 0, 0f, 0L) and references get null,
					// so processBA and mostCurrent, for instance, are rebuilt by the next
					// onCreate.
					f.set(null, t == boolean.class ? (Object) false : t == int.class ? (Object) 0 : t == float.class ? (Object) 0f : t == long.class ? (Object) 0L : null);
				}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public <T extends Activity> T launch(Class<T> cls) {
		T a = start(new Intent(RuntimeEnvironment.getApplication(), cls), cls);
		settle();
		return a;
	}

	private <T extends Activity> T start(Intent intent, Class<T> cls) {
		// The add fails for an activity that is already stopped, which keeps it from being paused
		// and stopped twice.
		if (top() != null && !top().get().isFinishing() && stopped.add(top()))
			top().pause().stop();
		// setup runs create, start and resume, as if the system had shown the activity.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		activities.add(c);
		return c.get();
	}

	ActivityController<? extends Activity> top() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	@SuppressWarnings("unchecked")
	private boolean step() throws Exception {
		// Advances the main looper's clock by 10 ms, running handler posts that are due, such as
		// the 5 ms layout poll.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		Application app = RuntimeEnvironment.getApplication();
		Intent s = shadowOf(app).getNextStartedService();
		// At most one service start and one activity start are handled per step; the rest wait for
		// the following steps.
		if (s != null) {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(s.getComponent().getClassName());
			ServiceController<? extends Service> c = services.get(cls);
			if (c == null)
				services.put(cls, c = Robolectric.buildService(cls, s).create());
			c.withIntent(s).startCommand(0, ++startId);
		}
		Intent a = shadowOf(app).getNextStartedActivity();
		if (a != null)
			start(a, (Class<? extends Activity>) Class.forName(a.getComponent().getClassName()));
		for (ActivityController<? extends Activity> c : new ArrayList<>(activities))
			if (c.get().isFinishing()) {
				if (!stopped.remove(c))
					c.pause().stop();
				c.destroy();
				activities.remove(c);
				// With the finished activity gone, the activity now on top is brought back if this
				// host had stopped it.
				if (stopped.remove(top()))
					top().restart().resume();
			}
		return s != null || a != null;
	}

	/** Runs the app until the condition holds (true) or the time is up (false); background work gets real time. */
	public boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		try {
			while (true) {
				boolean busy = step();
				if (condition.getAsBoolean())
					return true;
				if (System.currentTimeMillis() > end)
					return false;
				// Sleeping only when nothing was started gives background threads, such as the
				// HTTP request, real time to finish.
				if (!busy)
					Thread.sleep(5);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the app for a while. */
	public void settle() {
		waitFor(() -> false, 300);
	}

	/** The view of that name in the top activity, or null. */
	public View view(String name) {
		Activity a = top().get();
		int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
		return id == 0 ? null : a.getWindow().getDecorView().findViewById(id);
	}

	/** What the top activity shows: each named view with its type, place, size, visibility and text. */
	public String screen() {
		StringBuilder sb = new StringBuilder("== " + top().get().getClass().getSimpleName() + "\n");
		describe(top().get().getWindow().getDecorView(), sb, "");
		return sb.toString();
	}

	private static void describe(View v, StringBuilder sb, String indent) {
		// Only views with an id and absolute layout params are listed. Their children are indented
		// two more spaces, while unlisted containers pass the indent on unchanged.
		if (v.getId() > 0 && v.getLayoutParams() instanceof AbsoluteLayout.LayoutParams) {
			AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
			sb.append(indent).append(v.getResources().getResourceEntryName(v.getId())).append(' ')
					.append(v.getClass().getSimpleName()).append(" at ").append(p.x).append(',').append(p.y)
					.append(" size ").append(p.width).append('x').append(p.height)
					.append(v.getVisibility() == View.VISIBLE ? "" : " hidden");
			if (v instanceof TextView)
				sb.append(" \"").append(((TextView) v).getText()).append('"');
			sb.append('\n');
			indent += "  ";
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				describe(((ViewGroup) v).getChildAt(i), sb, indent);
	}
}
