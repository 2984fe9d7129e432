/*
 * Stock-count screen that shows either the count title or the adjustment title. The lifecycle
 * methods repeat the pattern of the other activities: the static mostCurrent follows the visible
 * instance, and a 5 ms poll waits for the first layout. afterFirstLayout then raises globals,
 * activity_create and activity_resume in that order. activity_create loads the TomaFisica layout
 * and picks the title from the static _isajuste, which must be set before this activity starts and
 * which process globals reset to false.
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

public class tomafisica extends Activity implements B4AActivity{
	public static tomafisica mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process, which receives it as firsttime and then
	 * clears it.
	 */
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    public static WeakReference<Activity> previousOne;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "net.weltenix", "net.weltenix.tomafisica");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			// The earlier instance is finished only if it is still alive and is not this one.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (tomafisica).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // Each instance posts its own WaitForLayout, but the poll works on mostCurrent. The static
        // afterFirstLayout flag stops it once a layout has been handled.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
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
		activityBA = new BA(this, layout, processBA, "net.weltenix", "net.weltenix.tomafisica");
        // The weak reference lets the shared process BA find this activity's BA without keeping
        // the activity alive.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        main.initializeProcessGlobals();
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
        BA.LogInfo("** Activity (tomafisica) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (tomafisica) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
	public void addMenuItem(B4AMenuItem item) {
	}
    public static Class<?> getObject() {
		return tomafisica.class;
	}
    @Override
	public void onPause() {
		super.onPause();
        if (_activity == null || this != mostCurrent)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (tomafisica) Pause, UserClosed = " + isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
        // With mostCurrent null, the layout poll and this instance's posted resume runnable both
        // return without doing anything.
        mostCurrent = null;
        if (!isFinishing())
			previousOne = new WeakReference<Activity>(this);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
	}
    @Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        if (activityBA != null) { //null during activity create, which waits for the first layout
        	// Raised on a later pass of the main handler, after onResume has returned.
        	BA.handler.post(new Runnable() {
        		public void run() {
        			if (mostCurrent != tomafisica.this)
        				return;
        			processBA.setActivityPaused(false);
        			BA.LogInfo("** Activity (tomafisica) Resume **");
        			processBA.raiseEvent(_activity, "activity_resume", (Object[])null);
        		}
        	});
        }
	}
public Common __c = null;
/**
 * Static, so it survives between instances and is read at each activity_create: true gives the
 * title Ajuste, false gives Toma Fisica.
 */
public static boolean _isajuste = false;
public anywheresoftware.b4a.objects.LabelWrapper _lb_titulo = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("TomaFisica",mostCurrent.activityBA);
// product opens this screen either to count the stock or to adjust it
if (_isajuste) { 
mostCurrent._lb_titulo.setText(BA.ObjectToCharSequence("Ajuste"));
 }else {
mostCurrent._lb_titulo.setText(BA.ObjectToCharSequence("Toma Fisica"));
 };
return "";
}
public static String  _globals() throws Exception{
// A new label wrapper for each instance; LoadLayout binds it to the layout's lb_titulo view.
mostCurrent._lb_titulo = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
public static String  _process_globals() throws Exception{
_isajuste = false;
return "";
}
}
