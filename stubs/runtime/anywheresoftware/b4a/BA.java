// Stand-in of the B4A runtime's BA (the per-module context: sub table, events, Wait For), written from this app's callers.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class BA {
	public static android.app.Application applicationContext;
	public static Handler handler;
	public static final Locale cul = Locale.US;
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
	static Exception lastException;

	public HashMap<String, Method> htSubs;
	public android.app.Service service;
	public SharedProcessBA sharedProcessBA;
	public Activity activity;
	public final Context context;
	public final String className;
	public final BALayout vg;
	/** Activity BA: the process BA that holds the subs. Class BA: its parent. */
	final BA processBA, parent;
	final Object eventTarget;
	private boolean paused;
	private final ArrayList<Object[]> waitFors = new ArrayList<Object[]>();

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
	}

	public abstract static class ResumableSub {
		public int state;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public interface SubDelegator {
		Object SubNotFound = new Object();
		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	public BA(Context ctx, BALayout layout, BA processBA, String packageName, String className) {
		if (applicationContext == null)
			applicationContext = (android.app.Application) ctx.getApplicationContext();
		if (handler == null || handler.getLooper() != Looper.getMainLooper())
			handler = new Handler(Looper.getMainLooper());
		anywheresoftware.b4a.keywords.Common.Density = ctx.getResources().getDisplayMetrics().density;
		this.context = ctx;
		this.vg = layout;
		this.processBA = processBA;
		this.parent = null;
		this.eventTarget = null;
		this.className = className;
		this.activity = ctx instanceof Activity ? (Activity) ctx : null;
		this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
		if (processBA != null)
			htSubs = processBA.htSubs;
	}

	public BA(BA parent, Object eventTarget, HashMap<String, Method> htSubs, String className) {
		this.context = parent.context;
		this.vg = parent.vg;
		this.activity = parent.activity;
		this.sharedProcessBA = parent.sharedProcessBA;
		this.processBA = null;
		this.parent = parent;
		this.eventTarget = eventTarget;
		this.htSubs = htSubs;
		this.className = className;
	}

	/** The BA that holds the subs and the Wait Fors of this module. */
	BA subsBA() {
		return processBA != null ? processBA : this;
	}

	/** The activity to show dialogs on: this BA's, else the current activity of its module. */
	public Activity findActivity() {
		if (activity != null)
			return activity;
		BA a = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
		if (a != null && a.activity != null)
			return a.activity;
		return parent != null ? parent.findActivity() : null;
	}

	/** The object whose fields a layout binds: the class instance, or the activity. */
	public Object moduleInstance() {
		return eventTarget != null ? eventTarget : activity;
	}

	public void loadHtSubs(Class<?> cls) {
		htSubs = new HashMap<String, Method>();
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
		}
	}

	public void setActivityPaused(boolean value) {
		paused = value;
	}

	/**
	 * Always false in this stub, so no hook sub runs; in B4A, runHook calls the module's sub of
	 * that hook name when one exists.
	 */
	public boolean runHook(String hook, Object target, Object[] args) {
		return false;
	}

	public boolean subExists(String sub) {
		BA b = subsBA();
		return b.htSubs != null && b.htSubs.containsKey(sub.toLowerCase(cul));
	}

	public void addWaitFor(String event, ResumableSub rs, Object senderFilter) {
		subsBA().waitFors.add(new Object[] {event.toLowerCase(cul), rs, senderFilter});
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, true, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		BA b = subsBA();
		if (b.paused && !allowDuringPause)
			return null;
		String name = event.toLowerCase(cul);
		Object[] args = params == null ? new Object[0] : params;
		try {
			for (Iterator<Object[]> it = b.waitFors.iterator(); it.hasNext();) {
				Object[] w = it.next();
				if (w[0].equals(name) && (w[2] == null || w[2] == sender)) {
					it.remove();
					((ResumableSub) w[1]).resume(b, args);
					return null;
				}
			}
			senderHolder.set(sender);
			if (b.eventTarget instanceof SubDelegator) {
				Object r = ((SubDelegator) b.eventTarget).callSub(name, sender, args);
				if (r != SubDelegator.SubNotFound)
					return r;
			}
			Method m = b.htSubs == null ? null : b.htSubs.get(name);
			if (m == null)
				return null;
			if (args.length > m.getParameterTypes().length)
				args = java.util.Arrays.copyOf(args, m.getParameterTypes().length);
			return m.invoke(b.eventTarget, args);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent(sender, event, params);
			}
		});
	}

	public Object raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event, boolean throwErrorIfMissingSub, Object[] params) {
		raiseEventFromUI(sender, event, params);
		return null;
	}

	/**
	 * Empty in this stub, so an activity result reaches no one; in B4A, it is passed to the
	 * callback registered when the activity was started for a result.
	 */
	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
	}

	public void setLastException(Exception e) {
		lastException = e;
	}

	public static Exception getLastException() {
		return lastException;
	}

	public static void LogInfo(String msg) {
		Log.i("B4A", msg);
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
	}

	public static String ObjectToString(Object o) {
		if (o instanceof Double || o instanceof Float)
			return NumberToString(((Number) o).doubleValue());
		return String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		return Double.parseDouble(String.valueOf(o).trim());
	}

	public static long ObjectToLongNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).longValue();
		return (long) Double.parseDouble(String.valueOf(o).trim());
	}

	public static boolean ObjectToBoolean(Object o) {
		if (o instanceof Boolean)
			return (Boolean) o;
		return Boolean.parseBoolean(String.valueOf(o).trim());
	}

	public static String NumberToString(int value) {
		return String.valueOf(value);
	}

	public static String NumberToString(long value) {
		return String.valueOf(value);
	}

	public static String NumberToString(double value) {
		if (value == Math.rint(value) && Math.abs(value) < 1e15)
			return String.valueOf((long) value);
		return BigDecimal.valueOf(value).toPlainString();
	}

	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++) {
			Object v = values[i];
			if (test instanceof Number && v instanceof Number ? ((Number) test).doubleValue() == ((Number) v).doubleValue() : test.equals(v))
				return i;
		}
		return -1;
	}

	public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
		return Enum.valueOf(cls, name);
	}
}
