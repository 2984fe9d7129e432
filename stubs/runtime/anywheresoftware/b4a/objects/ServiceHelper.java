// Stand-in of B4A's ServiceHelper. StarterHelper makes the "starter" service run first: until its
// Service_Create has run, activities and other services ask the system to start it and wait.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceHelper {
	public ServiceHelper(Service service) {
	}

	public static void init() {
	}

	public static class StarterHelper {
		static boolean starterRan, starterAsked;
		static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();
		/** CallSubDelayed calls waiting for their service to start, by class name. */
		static final HashMap<String, ArrayList<Runnable>> pending = new HashMap<String, ArrayList<Runnable>>();
		static BA lastBA;

		private static boolean isStarter(BA processBA) {
			return processBA.className.endsWith(".starter");
		}

		private static void askStarter() {
			if (starterAsked)
				return;
			starterAsked = true;
			Context ctx = BA.applicationContext;
			ctx.startService(new Intent().setClassName(ctx, ctx.getPackageName() + ".starter"));
		}

		public static boolean startFromActivity(Activity activity, BA processBA, Runnable afterStarter, boolean b) {
			if (starterRan)
				return true;
			waiting.add(afterStarter);
			askStarter();
			return false;
		}

		public static boolean startFromServiceCreate(BA processBA, boolean b) {
			if (starterRan || isStarter(processBA))
				return true;
			askStarter();
			return false;
		}

		public static boolean onStartCommand(BA processBA, Runnable handleStart) {
			if (!starterRan && !isStarter(processBA)) {
				lastBA = processBA;
				askStarter();
				return false;
			}
			handleStart.run();
			if (!starterRan) {
				starterRan = true;
				ArrayList<Runnable> now = new ArrayList<Runnable>(waiting);
				waiting.clear();
				for (Runnable r : now)
					r.run();
			}
			deliver(processBA);
			return true;
		}

		public static void addWaitForLayout(final Runnable r) {
			final BA ba = lastBA;
			waiting.add(new Runnable() {
				public void run() {
					r.run();
					deliver(ba);
				}
			});
		}

		public static void removeWaitForLayout() {
		}

		public static void whenStarted(String className, Runnable call) {
			if (!pending.containsKey(className))
				pending.put(className, new ArrayList<Runnable>());
			pending.get(className).add(call);
		}

		private static void deliver(BA processBA) {
			ArrayList<Runnable> calls = pending.remove(processBA.className);
			if (calls != null)
				for (Runnable r : calls)
					BA.handler.post(r);
		}

		@SuppressWarnings("deprecation")
		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
			IntentWrapper w = new IntentWrapper();
			Intent inner = intent == null ? null : (Intent) intent.getParcelableExtra("b4a_internal_intent");
			w.setObject(inner != null ? inner : intent);
			return w;
		}

		public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> baClass) {
			context.startService(intent);
		}
	}
}
