/*
 * Launcher activity that hands over at once to the sign-in screen, and the holder of the
 * process-wide initialisation. Its lifecycle methods follow the same pattern as the other
 * activities: wait for the first layout, then raise globals, activity_create and activity_resume.
 * activity_create starts login and finishes this activity. initializeProcessGlobals runs each
 * listed module's process globals a single time, whichever activity or the starter service calls
 * it first.
 */
package net.weltenix;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;

public class main extends Activity implements B4AActivity{
	public static main mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Static and shared by every instance of main. It is created on the first onCreate of the
	 * process with the application context, so it outlives any single activity.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    public static WeakReference<Activity> previousOne;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "net.weltenix", "net.weltenix.main");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When the starter helper returns true, the first layout poll is posted from here, 5 ms
        // later.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
			// Polls until the layout has a width, so that views loaded by activity_create get real
			// sizes.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "net.weltenix", "net.weltenix.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // The starter service also calls this in its onCreate, so whichever runs first does the
        // work and the other call does nothing.
        main.initializeProcessGlobals();
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
	public void addMenuItem(B4AMenuItem item) {
	}
    public static Class<?> getObject() {
		return main.class;
	}
    @Override
	public void onPause() {
		super.onPause();
        if (_activity == null || this != mostCurrent)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + isFinishing() + " **");
        // isFinishing tells the handler whether the user closed the screen (true) or the screen is
        // only leaving the foreground (false).
        processBA.raiseEvent2(_activity, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!isFinishing())
			previousOne = new WeakReference<Activity>(this);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		// Once this instance is destroyed, a later onCreate has nothing to finish.
		previousOne = null;
	}
    @Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        if (activityBA != null) { //null during activity create, which waits for the first layout
        	BA.handler.post(new Runnable() {
        		public void run() {
        			if (mostCurrent != main.this)
        				return;
        			processBA.setActivityPaused(false);
        			BA.LogInfo("** Activity (main) Resume **");
        			processBA.raiseEvent(_activity, "activity_resume", (Object[])null);
        		}
        	});
        }
	}
public Common __c = null;
    private static boolean processGlobalsRun = false;
/**
 * Runs every module's process globals once per process; activities and services call it before
 * their first event.
 */
public static void initializeProcessGlobals() {
    // The flag is set before the calls, so a module whose process globals throw is not retried.
    // The exception surfaces as a RuntimeException.
    if (processGlobalsRun == false) {
	    processGlobalsRun = true;
		try {
		        // Each module resets its static state here; tomafisica, for example, sets
		        // _isajuste back to false.
		        main._process_globals();
login._process_globals();
varglobals._process_globals();
product._process_globals();
sincdata._process_globals();
tomafisica._process_globals();
signaturecapture._process_globals();
starter._process_globals();
printerhandler._process_globals();
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
public static String  _activity_create(boolean _firsttime) throws Exception{
// the app opens at the sign-in screen
Common.StartActivity(processBA,(Object)(login.getObject()));
// Finishing right after StartActivity removes main from the back stack, so pressing back from
// login does not return to this empty screen.
mostCurrent._activity.Finish();
return "";
}
public static String  _globals() throws Exception{
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
