/*
 * Shows the sign-in screen and checks the typed credentials with the server. The lifecycle methods
 * keep the static mostCurrent on the visible instance and wait for the first layout. They then
 * create the activity BA and raise globals, activity_create and activity_resume, which the
 * underscore methods handle. activity_create loads the Login layout and restores the saved server
 * settings, which setconfig turns into the base address in varglobals. btn_ingresar3 posts
 * Usuario, Clave and Sucursal as JSON to login.php; when the answer is accepted, it opens product
 * and finishes this screen.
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

public class login extends Activity implements B4AActivity{
	/**
	 * Set on create and resume and cleared on pause. The static handlers below reach this screen's
	 * views through it, and posted runnables compare against it to drop work meant for an older
	 * instance.
	 */
	public static login mostCurrent;
	static boolean afterFirstLayout;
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
        // processBA is static, so it is built once per process with the application context. A
        // later instance reuses it and instead finishes the paused instance kept in previousOne.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "net.weltenix", "net.weltenix.login");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (login).");
				p.finish();
			}
		}
        // Events stay paused and the shared activity BA stays cleared until afterFirstLayout runs,
        // because the views have no size yet.
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
			// A width of 0 means the layout pass has not happened yet, so the check repeats every
			// 5 ms on the main handler until it has.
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
		activityBA = new BA(this, layout, processBA, "net.weltenix", "net.weltenix.login");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Process globals of every module run once per process, guarded in main. The globals event
        // that follows recreates this module's view wrappers, which LoadLayout then fills.
        main.initializeProcessGlobals();
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
        BA.LogInfo("** Activity (login) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (login) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
	public void addMenuItem(B4AMenuItem item) {
	}
    public static Class<?> getObject() {
		return login.class;
	}
    @Override
	public void onPause() {
		super.onPause();
        // Nothing is reported before afterFirstLayout has built _activity, or for an instance that
        // has been replaced. A screen that is not finishing is remembered in previousOne so that a
        // re-created instance can finish it.
        if (_activity == null || this != mostCurrent)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (login) Pause, UserClosed = " + isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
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
        	// Posted rather than raised at once, and skipped if another instance became current in
        	// the meantime.
        	BA.handler.post(new Runnable() {
        		public void run() {
        			if (mostCurrent != login.this)
        				return;
        			processBA.setActivityPaused(false);
        			BA.LogInfo("** Activity (login) Resume **");
        			processBA.raiseEvent(_activity, "activity_resume", (Object[])null);
        		}
        	});
        }
	}
public Common __c = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_user = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_pass = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_ip = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_port = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_emp = null;
public anywheresoftware.b4a.objects.PanelWrapper _pn_config = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
String[] _config = null;
mostCurrent._activity.LoadLayout("Login",mostCurrent.activityBA);
// the server settings that btn_save_config keeps: ip, port and company, one per line
if (anywheresoftware.b4a.objects.streams.File.Exists(varglobals._dbfolder,"config.txt")) { 
// The -1 limit keeps empty trailing entries, so an empty company line still yields three entries.
// The file must hold at least three lines, as btn_save_config writes them.
_config = anywheresoftware.b4a.objects.streams.File.ReadString(varglobals._dbfolder,"config.txt").split("\n",-1);
mostCurrent._txt_ip.setText(BA.ObjectToCharSequence(_config[0]));
mostCurrent._txt_port.setText(BA.ObjectToCharSequence(_config[1]));
mostCurrent._txt_emp.setText(BA.ObjectToCharSequence(_config[2]));
_setconfig();
 };
return "";
}
public static String  _btn_config_click() throws Exception{
mostCurrent._pn_config.setVisible(mostCurrent._pn_config.getVisible()==false);
return "";
}
public static String  _btn_save_config_click() throws Exception{
// The settings take effect before they are written. They are joined with newlines in the order
// that activity_create reads back by index.
_setconfig();
anywheresoftware.b4a.objects.streams.File.WriteString(varglobals._dbfolder,"config.txt",mostCurrent._txt_ip.getText()+"\n"+mostCurrent._txt_port.getText()+"\n"+mostCurrent._txt_emp.getText());
return "";
}
public static String  _setconfig() throws Exception{
varglobals._ipactive = "http://"+mostCurrent._txt_ip.getText()+":"+mostCurrent._txt_port.getText()+"/";
varglobals._cliente = mostCurrent._txt_emp.getText();
return "";
}
public static void  _btn_ingresar3_click() throws Exception{
// The click runs as a resumable state machine: the first resume sends the request and returns, and
// the second arrives with the finished job.
ResumableSub_btn_ingresar3_Click rsub = new ResumableSub_btn_ingresar3_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btn_ingresar3_Click extends BA.ResumableSub {
public ResumableSub_btn_ingresar3_Click(login parent) {
this.parent = parent;
}
login parent;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _json = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
httpjob _job = null;
String _res = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_map1.Initialize();
_map1.Put((Object)("Usuario"),(Object)(mostCurrent._txt_user.getText()));
_map1.Put((Object)("Clave"),(Object)(mostCurrent._txt_pass.getText()));
_map1.Put((Object)("Sucursal"),(Object)(varglobals._sucursal));
_json = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_json.Initialize(_map1);
_job = new httpjob();
_job._initialize(processBA,"Login",login.getObject());
_job._poststring(varglobals._ipactive+varglobals._cliente+"/login.php",_json.ToString());
// WaitFor registers this object for the job's jobdone event, and the return leaves resume. The
// library calls resume again with the job in result[0] and state already set to 1.
Common.WaitFor("jobdone", processBA, this, (Object)(_job));
return;

case 1:
this.state = -1;
_job = (httpjob) result[0];
if (_job._success) { 
// Decoded as ISO-8859-1 before the comparison. An answer that is not -1 and does not parse as a
// JSON array falls to the catch below.
_res = _job._getstring2("ISO-8859-1");
// "-1" means a wrong user or password; otherwise the answer is the user's resources as a JSON array
if ((_res).equals("-1")) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Usuario/Contraseña Incorrecto"),false);
 }else {
try { 
anywheresoftware.b4a.objects.collections.JSONParser _jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_jp.NextArray();
varglobals._usuario = mostCurrent._txt_user.getText();
Common.StartActivity(processBA,(Object)(product.getObject()));
mostCurrent._activity.Finish();
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.ToastMessageShow(BA.ObjectToCharSequence("Error Interno"),false);
 };
 };
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Imposible Conectar al Servidor"),false);
 };
// Reached on every branch after the wait, so the job is released whether or not it succeeded.
_job._release();
break;
            }
        }
    
}
}
public static String  _globals() throws Exception{
// Raised as the globals event before activity_create: each new instance gets fresh wrappers, which
// LoadLayout fills from the views of matching names.
mostCurrent._txt_user = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txt_pass = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txt_ip = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txt_port = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txt_emp = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._pn_config = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
