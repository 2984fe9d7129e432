/*
 * Android activity that lists the current branch's production lots, lets the user start a waiting
 * lot, and closes a running lot by entering leftover raw material and the produced quantity. Lot
 * headers come from a POST to produc.php into _list1, and a lot's material rows come from
 * productdet.php into _list2. An item click stores the chosen lot in the static _lote and _tipo,
 * which the button handlers then read. Each database change made here is queued by _insert as an
 * SQL string in a local push table, after which sincdata's Send is called. The lifecycle methods
 * pass Android callbacks to the BA event runtime as named events such as activity_create,
 * activity_resume and activity_pause.
 */
package net.weltenix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class product extends Activity implements B4AActivity{
	/**
	 * The instance that currently owns the screen; the static event subs reach views and modules
	 * through it. onCreate and onResume set it, and onPause clears it unless dontPause is set.
	 */
	public static product mostCurrent;
	/**
	 * Set once WaitForLayout has seen a non-zero layout width; onCreate resets it so each new
	 * instance waits for its own first layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has been raised; it is passed as the
	 * FirstTime argument and then cleared.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event runtime, built only by the first onCreate and reused by later instances;
	 * the static subs raise events and start jobs against it.
	 */
	public static BA processBA;
    /**
     * Per-instance runtime bound to this layout; it stays null until afterFirstLayout runs, and
     * onResume uses that to tell a first creation from a real resume.
     */
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Set in onPause when the activity is not finishing, so the next onCreate can finish that
     * older instance; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
/**
 * Cached results of looking up the activity_keypress and activity_keyup subs; null means the
 * lookup has not run yet.
 */
private Boolean onKeySubExist = null, onKeyUpSubExist = null;
public Common __c = null;
public ListViewWrapper _lv_prod = null;
public LabelWrapper _lb_name = null;
/**
 * Lot number chosen in the list, or "" when none is chosen; it is cleared after a lot is started
 * or closed.
 */
public static String _lote = "";
/**
 * Proceso value of the chosen lot: "En Espera" sends btn_process down the start path, and any
 * other non-empty value sends it down the close path.
 */
public static String _tipo = "";
/**
 * Lot header maps from produc.php, read by key: Lote, Articulo, Proceso, CantidadInicial, Cod,
 * Categoria and HoraInicio.
 */
public List _list1 = null;
/**
 * Material row maps for the chosen lot from productdet.php, read by CodMateriaP, MateriaP,
 * Cantidad, Costo and Cod.
 */
public List _list2 = null;
/**
 * Set to 1 after a lot is started or processed; _globals sets it back to 0.
 */
public static int _actp = 0;
public ButtonWrapper _btn_process = null;
public Timer _tm = null;
public LabelWrapper _lb_envio = null;
/**
 * One row per material of the lot being closed; child view 2 of each row panel is the EditText
 * holding the leftover quantity.
 */
public customlistview _clv_det = null;
public LabelWrapper _lb12 = null;
public ButtonWrapper _btn_detaccion = null;
public PanelWrapper _pn_det = null;
public LabelWrapper _lb_linea = null;
public LabelWrapper _lb_cant = null;
public EditTextWrapper _txt_cant = null;
public PanelWrapper _baseprod = null;
public LabelWrapper _lb_title = null;
public EditTextWrapper _txt_observacion = null;
public EditTextWrapper _txt_producida = null;
public PanelWrapper _pn_top2 = null;
public LabelWrapper _lb_esperada = null;
public LabelWrapper _lb_user = null;
public main _main = null;
public login _login = null;
public varglobals _varglobals = null;
public sincdata _sincdata = null;
public tomafisica _tomafisica = null;
public signaturecapture _signaturecapture = null;
public starter _starter = null;
public printerhandler _printerhandler = null;
public httputils2service _httputils2service = null;

/**
 * Calls initializeProcessGlobals on the package's main class by reflection, so main sets up the
 * process globals; any reflection failure is rethrown as a RuntimeException.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
	
	/**
	 * Builds the process runtime on first creation, or otherwise finishes the earlier instance
	 * remembered by onPause. It then installs an empty BALayout and waits for it to be measured
	 * before any user code runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "net.weltenix", "net.weltenix.product");
            processBA.loadHtSubs(this.getClass());
            // Screen density is passed to BALayout so that dip sizes in loaded layouts scale to
            // this device.
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (product).");
				p.finish();
			}
		}
        // The activity stays marked as paused until afterFirstLayout has raised the create and
        // resume events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Android requires window features to be requested before setContentView, which is why
        // this comes before the layout is attached.
        if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        // Cleared here; afterFirstLayout later stores a weak reference to the new activity
        // runtime.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout wait starts here only when startFromActivity returns true; WaitForLayout is
        // then posted after 5 ms.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms until the layout has a non-zero width. It then copies the
	 * measured size into the layout params and calls afterFirstLayout once. It returns early if a
	 * pass has already completed or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Creates the per-activity runtime, runs the process globals and then the activity globals,
	 * raises activity_create with isFirst, and then raises activity_resume. The checks against
	 * mostCurrent drop the work if a newer instance has replaced this one in the meantime.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "net.weltenix", "net.weltenix.product");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // The view id counter restarts before any views are created for this instance.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode, SHELL is raised on the first creation only, and CREATE carries the
        // runtime objects before the activity wrapper is reinitialised for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "net.weltenix.product", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (product) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked a second time because activity_create runs user code between the first check and
		// the resume event.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (product) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later, invalidateOptionsMenu is called by reflection so that
        // onCreateOptionsMenu runs again and picks up any items added during create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	/**
	 * Items collect here and become real menu entries only when onCreateOptionsMenu runs.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button when an activity_actionbarhomeclick sub exists and lets a
	 * hook take over. It then adds each stored item with its icon, its show-as-action flag and a
	 * click listener; returning false when there are no items shows no menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased before the listener is built, so an item named
			// "Refresh" raises "refresh_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // Only the home button is handled here: it raises activity_actionbarhomeclick and consumes the
    // selection.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises "<eventname>_click" from the UI thread with the item's title as the sender, and
	 * always consumes the click.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Class token used as the target of the StartActivity, CallSub and httpjob calls in this file.
     */
    public static Class<?> getObject() {
		return product.class;
	}
    /**
     * A hook can consume the key first. Otherwise, if activity_keypress exists, the back key on
     * API 18 and later is posted to run after this callback returns, while other keys are handled
     * at once; the default handling runs only when the sub does not consume the key.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyCodes.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * A null or true result from activity_keypress consumes the key. A false result finishes the
	 * activity for the back key, and leaves any other key to the default handling. Because
	 * _activity_keypress here always returns false, back always finishes the activity.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    /**
     * Same rule as onKeyDown, but without the special handling for the back key.
     */
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stored so that getIntent returns the latest intent rather than the one that created the
		// activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Ignored before the activity runtime exists or when this is no longer the current instance.
     * Otherwise it raises activity_pause with whether the activity is finishing and, unless
     * dontPause is set, marks the runtime paused and clears mostCurrent.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (product) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (product) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Remembered only when the activity is not finishing, so a later onCreate can finish this
        // leftover instance.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
		
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * For an activity that is already created, resume events are posted rather than raised here.
     * On the first resume activityBA is still null, and afterFirstLayout raises the resume event
     * itself.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Keeps a weak reference to the activity that posted it and does nothing when no instance is
     * current or a different one is, so a stale resume never reaches activity_resume.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            product current = mostCurrent;
            if (current == null || current != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (product) Resume **");
            if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the "globals" event, which runs _globals before activity_create.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult event per permission, with the permission name and
     * whether grantResults marks it as granted.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Loads the ILU layout, starts the send timer, queues a Send on sincdata and shows the logged-in
 * user; the lot list itself is loaded by _lb_recargar_click through _load.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("ILU",mostCurrent.activityBA);
// The timer ticks every 3000 milliseconds and runs _tm_tick on each tick.
mostCurrent._tm.Initialize(processBA,"TM",(long)(Double.parseDouble("3000")));
mostCurrent._tm.setEnabled(true);
Common.CallSubDelayed(processBA,(Object)(mostCurrent._sincdata.getObject()),"Send");
mostCurrent._lb_user.setText(BA.ObjectToCharSequence(mostCurrent._varglobals._usuario));
return "";
}
/**
 * Returning false here makes HandleKeyDelayed finish the activity when back is pressed.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
return false;
}
/**
 * Both tomafisica buttons set _isajuste before starting that activity: true from this button,
 * false from _btn_abrir_toma_click.
 */
public static String  _btn_abrir_ajuste_click() throws Exception{
mostCurrent._tomafisica._isajuste = true;
Common.StartActivity(processBA,(Object)(mostCurrent._tomafisica.getObject()));
return "";
}
public static String  _btn_abrir_toma_click() throws Exception{
mostCurrent._tomafisica._isajuste = false;
Common.StartActivity(processBA,(Object)(mostCurrent._tomafisica.getObject()));
return "";
}
/**
 * After the user confirms, checks every material row; a row whose leftover field holds a non-zero
 * number sets _dife, and then an observation must be entered before _proddif runs. Empty or
 * non-numeric text counts as 0, so leftovers 0, "" and 2.5 set _dife, and an empty observation
 * then only shows a toast.
 */
public static String  _btn_detaccion_click() throws Exception{
int _result = 0;
boolean _dife = false;
int _j = 0;
PanelWrapper _lvi = null;
EditTextWrapper _txt_prod = null;
_result = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea finalizar el proceso del lote #"+_lote+"?"),BA.ObjectToCharSequence("Aviso"),"Si","Cancelar","",(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_result==DialogResponse.POSITIVE) { 
_dife = false;
{
final int step9 = 1;
// With an empty list the limit is -1, so the loop body never runs and _dife stays false.
final int limit9 = (int) (mostCurrent._clv_det._getsize()-1);
_j = (int) (0) ;
for (;_j <= limit9 ;_j = _j + step9 ) {
_lvi = new PanelWrapper();
_txt_prod = new EditTextWrapper();
_lvi.setObject((ViewGroup)(mostCurrent._clv_det._getpanel(_j).getObject()));
_txt_prod.setObject((EditText)(_lvi.GetView((int) (2)).getObject()));
// any leftover quantity entered requires a justification
if ((Common.IsNumber(_txt_prod.getText())?(double)(Double.parseDouble(_txt_prod.getText())):(double)(0))!=0) { 
_dife = true;
 };
 }
};
if (_dife) { 
if (mostCurrent._txt_observacion.getText().length()>0) { 
_proddif();
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Debe ingresar una justificacion por sobrante"),false);
 };
 }else {
_proddif();
 };
 };
return "";
}
/**
 * Does nothing when no lot is selected. For a lot "En Espera" it asks for confirmation, queues a
 * log row and the change to "En Produccion" with the start time, and triggers a send. For any
 * other status it asks for confirmation, shows the detail panel and loads the lot's materials
 * through _loaddet.
 */
public static String  _btn_process_click() throws Exception{
int _result = 0;
if ((_lote).equals("") == false) { 
DateTime.setDateFormat("yyyy-MM-dd");
// The button's tag holds the lot that was last started, and that lot is ignored here until _load
// resets the tag to "". Reselecting a lot just started, before the list is reloaded, therefore
// does nothing.
if (!mostCurrent._btn_process.getTag().equals((Object)(_lote))) { 
if ((_tipo).equals("En Espera")) { 
_result = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea inicar el proceso del lote Numero: "+_lote+"?"),BA.ObjectToCharSequence("Aviso"),"Si","Cancelar","",(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_result==DialogResponse.POSITIVE) { 
_insert("Insert INTO `bitacora` (`Fecha`,`Hora`,`Usuario`,`Movimiento`,`Detalle`,`Sucursal`) VALUES('"+DateTime.Date(DateTime.getNow())+"','"+DateTime.Time(DateTime.getNow())+"','"+_sqltext(mostCurrent._varglobals._usuario)+"','Inicio de Lote #"+_sqltext(_lote)+"','Produccion','"+_sqltext(mostCurrent._varglobals._sucursal)+"')","PROD");
// HoraInicio stores the current time as epoch milliseconds; _generarprocesodiff subtracts it when
// the lot is closed to get the production time.
_insert("update Produccion set Proceso='En Produccion',HoraInicio='"+BA.NumberToString(DateTime.getNow())+"',FechaInicio='"+DateTime.Date(DateTime.getNow())+"' where Lote='"+_sqltext(_lote)+"' and Sucursal='"+_sqltext(mostCurrent._varglobals._sucursal)+"'",_lote+"PROD");
Common.CallSubDelayed(processBA,(Object)(mostCurrent._sincdata.getObject()),"Send");
// the started lot is not processed again until the list is reloaded
mostCurrent._btn_process.setTag((Object)(_lote));
mostCurrent._lb_envio.setText(BA.ObjectToCharSequence("Enviando Datos..."));
_actp = (int) (1);
mostCurrent._lb_name.setText(BA.ObjectToCharSequence(""));
_tipo = "";
_lote = "";
 };
 }else {
_result = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea finalizar el proceso del lote #"+_lote+"?"),BA.ObjectToCharSequence("Aviso"),"Si","Cancelar","",(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_result==DialogResponse.POSITIVE) { 
mostCurrent._pn_det.setVisible(true);
mostCurrent._baseprod.setVisible(false);
_loaddet();
mostCurrent._lb_name.setText(BA.ObjectToCharSequence(""));
 };
 };
 };
 };
return "";
}
/**
 * Builds one material row by loading element1 into a new panel that is full width and 61 dip high.
 * After LoadLayout, _lb_linea, _lb_cant and _txt_cant refer to this row's views, which is why they
 * are filled immediately afterwards.
 */
public static PanelWrapper  _createlistitem(String _codigo,String _articulo,String _cantidad,String _costo) throws Exception{
PanelWrapper _pprod = null;
_pprod = new PanelWrapper();
_pprod.Initialize(mostCurrent.activityBA,"");
_pprod.SetLayout((int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.DipToCurrent((int) (61)));
_pprod.LoadLayout("element1",mostCurrent.activityBA);
mostCurrent._lb_linea.setText(BA.ObjectToCharSequence(_articulo.toUpperCase()));
// Tags set below: the material code on _lb_linea, the lot on _lb_cant, the initial quantity string
// on _txt_cant, and the unit cost on the row panel; later passes over the rows read these tags
// back.
mostCurrent._lb_linea.setTag((Object)(_codigo));
mostCurrent._lb_cant.setText(BA.ObjectToCharSequence(" Inicial: "+_cantidad));
mostCurrent._lb_cant.setTag((Object)(_lote));
mostCurrent._lb_linea.setTextColor(Colors.Black);
mostCurrent._lb_cant.setTextColor(Colors.Black);
mostCurrent._lb_cant.setTextColor(Colors.Black);
mostCurrent._txt_cant.setTag((Object)(_cantidad));
_pprod.setTag((Object)(_costo));
return _pprod;
}
/**
 * Draws one FontAwesome glyph centred on a 32 by 32 dip canvas and returns it as a bitmap; the
 * canvas is released after the bitmap has been taken.
 */
public static B4XViewWrapper.B4XBitmapWrapper  _fontawesometobitmap(String _faststring,float _fontsize,int _color) throws Exception{
B4XViewWrapper.XUI _xui = null;
PanelWrapper _p = null;
B4XCanvas _cvs = null;
B4XViewWrapper.B4XFont _xfnt = null;
B4XCanvas.B4XRect _r = null;
B4XViewWrapper.B4XBitmapWrapper _bmp = null;
_xui = new B4XViewWrapper.XUI();
_p = new PanelWrapper();
_cvs = new B4XCanvas();
_p.setObject((ViewGroup)(_xui.CreatePanel(processBA,"").getObject()));
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),Common.DipToCurrent((int) (32)),Common.DipToCurrent((int) (32)));
_cvs.Initialize((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _p.getObject())));
_xfnt = _xui.CreateFont(TypefaceWrapper.getFONTAWESOME(),_fontsize);
// The y passed to DrawText is centreY − height/2 − top of the measured rectangle: with centre 16,
// height 20 and top −18 the baseline is at 16 − 10 + 18 = 24.
_r = _cvs.MeasureText(_faststring,_xfnt);
// vertically centre the glyph on the canvas
_cvs.DrawText(processBA,_faststring,(float) (_cvs.getTargetRect().getCenterX()),(int) (_cvs.getTargetRect().getCenterY()-_r.getHeight()/(double)2-_r.getTop()),_xfnt,_color,BA.getEnumFromString(Paint.Align.class,"CENTER"));
_bmp = _cvs.CreateBitmap();
_cvs.Release();
return _bmp;
}
/**
 * Closes the current lot. It reads the lot's header from _list1 and queues a FormulaProduccion
 * update and an inventory call for each material with a positive leftover. It then queues the
 * closing log row, an InfoProd summary, the change of Produccion to Terminado, and the cost and
 * inventory calls for the finished product, and triggers a send. Every leftover field must hold a
 * number, which _proddif ensures by writing 0 into non-numeric fields first.
 */
public static String  _generarprocesodiff() throws Exception{
int _i = 0;
int _j = 0;
String _sobrantes = "";
int _mult = 0;
double _costo = 0;
PanelWrapper _lvi = null;
EditTextWrapper _txtpro = null;
LabelWrapper _lb_codigo = null;
LabelWrapper _lb_loteprod = null;
String _codigo = "";
String _lotep = "";
String _inicila = "";
String _articulo = "";
double _now_c = 0;
double _ssonum = 0;
String _cod = "";
String _categoria = "";
Map _mp = null;
int _entero = 0;
long _hora = 0L;
// A random value from Common.Rnd(1,1000) that is appended only to the motive of the
// producion_costoplus call.
_mult = Common.Rnd(1,1000);
_sobrantes = "No";
_mp = new Map();
// header data of the selected lot
{
final int step1 = 1;
final int limit1 = (int) (mostCurrent._list1.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit1 ;_i = _i + step1 ) {
_mp.setObject((java.util.Map)(mostCurrent._list1.Get(_i)));
// If no header matches _lote, the article, code, initial quantity and category stay "" and _hora
// stays 0.
if ((_mp.Get((Object)("Lote"))).equals((Object)(_lote))) { 
_articulo = BA.ObjectToString(_mp.Get((Object)("Articulo")));
_cod = BA.ObjectToString(_mp.Get((Object)("Cod")));
_inicila = BA.ObjectToString(_mp.Get((Object)("CantidadInicial")));
_categoria = BA.ObjectToString(_mp.Get((Object)("Categoria")));
_hora = BA.ObjectToLongNumber(_mp.Get((Object)("HoraInicio")));
break;
 };
 }
};
DateTime.setDateFormat("yyyy-MM-dd");
_lvi = new PanelWrapper();
_txtpro = new EditTextWrapper();
_lb_codigo = new LabelWrapper();
_lb_loteprod = new LabelWrapper();
{
final int step28 = 1;
final int limit28 = (int) (mostCurrent._clv_det._getsize()-1);
_j = (int) (0) ;
for (;_j <= limit28 ;_j = _j + step28 ) {
_lvi.setObject((ViewGroup)(mostCurrent._clv_det._getpanel(_j).getObject()));
_costo = BA.ObjectToNumber(_lvi.getTag());
_txtpro.setObject((EditText)(_lvi.GetView((int) (2)).getObject()));
_lb_codigo.setObject((TextView)(_lvi.GetView((int) (0)).getObject()));
_lb_loteprod.setObject((TextView)(_lvi.GetView((int) (1)).getObject()));
// Example of the running cost: with initial quantity 10, leftover 2 and unit cost 5, this row adds
// (10 − 2) × 5 = 40 to _now_c.
_ssonum = (double)(Double.parseDouble(_txtpro.getText()));
_codigo = BA.ObjectToString(_lb_codigo.getTag());
_lotep = BA.ObjectToString(_lb_loteprod.getTag());
// cost of the material actually consumed (initial quantity minus leftover)
_now_c = _now_c+((BA.ObjectToNumber(_txtpro.getTag())-_ssonum)*_costo);
// Only rows with a positive leftover queue statements, and any one such row sets Sobrante to "Si"
// in the summary.
if (_ssonum>0) { 
_insert("update FormulaProduccion set Variante='"+BA.NumberToString(_ssonum)+"' where Lote='"+_sqltext(_lotep)+"' and CodMateriaP='"+_sqltext(_codigo)+"' and Sucursal='"+_sqltext(mostCurrent._varglobals._sucursal)+"'","PROD"+_lote);
_insert("CALL `producion_invplus` ('"+_sqltext(_codigo)+"','"+BA.NumberToString(_ssonum)+"','"+_sqltext(mostCurrent._varglobals._usuario)+"','"+DateTime.Date(DateTime.getNow())+"','"+_sqltext(mostCurrent._varglobals._sucursal)+"','"+_sqltext(_lote)+"')","PROD"+_lote);
_sobrantes = "Si";
 };
 }
};
// Milliseconds since the HoraInicio stored at start, converted to whole minutes with the fraction
// dropped: 5,430,000 ms gives 90.5, so _entero is 90.
_hora = (long) (DateTime.getNow()-_hora);
_entero = (int) ((_hora / (double)60000));
_insert("Insert INTO `bitacora` (`Fecha`,`Hora`,`Usuario`,`Movimiento`,`Detalle`,`Sucursal`) VALUES('"+DateTime.Date(DateTime.getNow())+"','"+DateTime.Time(DateTime.getNow())+"','"+_sqltext(mostCurrent._varglobals._usuario)+"','Cierre de Lote #"+_sqltext(_lote)+"','Produccion','"+_sqltext(mostCurrent._varglobals._sucursal)+"')","PROD"+_lote);
_insert("Insert INTO InfoProd (Lote, Cod, Producto, Cant_Estimada, Cant_Procesada, Sobrante, Usuario, Sucursal, Observacion, Tiempo_produccion, Inicio, `Final`, Categoria) VALUES('"+_sqltext(_lote)+"','"+_sqltext(_cod)+"','"+_sqltext(_articulo)+"','"+_sqltext(_inicila)+"','"+mostCurrent._txt_producida.getText()+"', '"+_sobrantes+"', '"+_sqltext(mostCurrent._varglobals._usuario)+"','"+_sqltext(mostCurrent._varglobals._sucursal)+"','"+_sqltext(mostCurrent._txt_observacion.getText())+"', '"+BA.NumberToString(_entero)+"', '0', '0', '"+_sqltext(_categoria)+"')","Prod1"+_lote);
_insert("update Produccion set Proceso='Terminado',FechaFinal='"+DateTime.Date(DateTime.getNow())+"',CantidadFinal='"+mostCurrent._txt_producida.getText()+"' where Lote='"+_sqltext(_lote)+"' and Sucursal='"+_sqltext(mostCurrent._varglobals._sucursal)+"'",_lote+"PROD");
_insert("CALL `producion_costoplus` ('"+_sqltext(_cod)+"','"+mostCurrent._txt_producida.getText()+"','"+BA.NumberToString(_now_c)+"','"+_sqltext(mostCurrent._varglobals._sucursal)+"')","PROD"+_lote+BA.NumberToString(_mult));
_insert("CALL `producion_invplus` ('"+_sqltext(_cod)+"','"+mostCurrent._txt_producida.getText()+"','"+_sqltext(mostCurrent._varglobals._usuario)+"','"+DateTime.Date(DateTime.getNow())+"','"+_sqltext(mostCurrent._varglobals._sucursal)+"','"+_sqltext(_lote)+"')","PROD"+_lote);
mostCurrent._tipo = "";
_lote = "";
Common.CallSubDelayed(processBA,(Object)(mostCurrent._sincdata.getObject()),"Send");
return "";
}
/**
 * Replaces every view wrapper and list with a fresh, uninitialised object and clears _lote, _tipo
 * and _actp, so a new instance starts with no selection carried over.
 */
public static String  _globals() throws Exception{
mostCurrent._lv_prod = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._lb_name = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._list1 = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._list2 = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._btn_process = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lote = "";
mostCurrent._tipo = "";
mostCurrent._tm = new anywheresoftware.b4a.objects.Timer();
_actp = (int) (0);
mostCurrent._lb_envio = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._clv_det = new b4a.example3.customlistview();
mostCurrent._lb12 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btn_detaccion = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pn_det = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lb_linea = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lb_cant = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._txt_cant = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._baseprod = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lb_title = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._txt_observacion = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txt_producida = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._pn_top2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lb_esperada = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lb_user = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Queues a statement instead of running it. It stores the quote-swapped SQL with its motive key
 * and the current date and time in the push table of the local database at varglobals' dbfolder
 * and dbpush. Any failure shows a data-integrity message, logs the exception and exits the
 * application, so callers never receive an error.
 */
public static String  _insert(String _query,String _motive) throws Exception{
SQL _sql = null;
List _args = null;
try { 
// quotes are stored as '|' and pipes as quotes, as sincdata's Insert does
_query = sincdata._swapquotes(_query);
_sql = new SQL();
// DateTime.Date formats with the global date format, so it is set here to keep fecha in
// yyyy-MM-dd.
DateTime.setDateFormat("yyyy-MM-dd");
_sql.Initialize(mostCurrent._varglobals._dbfolder,mostCurrent._varglobals._dbpush,false);
// queued statements are sent later by sincdata
_args = new List();
_args.Initialize();
_args.Add((Object)(_query));
_args.Add((Object)(_motive));
_args.Add((Object)(DateTime.Date(DateTime.getNow())));
_args.Add((Object)(DateTime.Time(DateTime.getNow())));
// The four stored values are bound as parameters, and the key column is always written as an empty
// string.
_sql.ExecNonQuery2("Insert into push (Data,key,motive,fecha,hora) values(?,'',?,?,?)",_args);
_sql.Close();
 } 
       catch (Exception e11) {
			processBA.setLastException(e11);
Common.Msgbox(BA.ObjectToCharSequence("Se a detectado un problema en la integridad de los datos esta factura no se procesara"),BA.ObjectToCharSequence("Aviso"),mostCurrent.activityBA);
Common.LogImpl("12293772",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
Common.ExitApplication();
 };
return "";
}
public static String  _lb_recargar_click() throws Exception{
_load();
return "";
}
/**
 * Refuses while sends are pending. Otherwise it asks which process to generate and opens
 * tomafisica in count mode (_isajuste false) for the positive answer. The negative answer
 * ("Ingreso Mercaderia") maps to case 1, which has no branch here, so nothing happens.
 */
public static String  _lb_toma_longclick() throws Exception{
int _result = 0;
if (mostCurrent._varglobals._pend>0) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Pendientes en Cola"),false);
 }else {
_result = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfQue Proceso desea generar?"),BA.ObjectToCharSequence("Aviso"),"Toma Fisica","","Ingreso Mercaderia",(Bitmap)(Common.Null),mostCurrent.activityBA);
// switchObjectToInt maps POSITIVE to 0 and NEGATIVE to 1; any other result maps to -1 and matches
// no case.
switch (BA.switchObjectToInt(_result,new Object[]{(Object)(DialogResponse.POSITIVE),(Object)(DialogResponse.NEGATIVE)})) {
case 0: {
mostCurrent._tomafisica._isajuste = false;
Common.StartActivity(processBA,(Object)(mostCurrent._tomafisica.getObject()));
 break; }
}
;
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * The ResumableSub classes below wait on "jobdone" through WaitFor and receive the finished
 * httpjob as result[0].
 */
public static void  _jobdone(httpjob _job) throws Exception{
}
/**
 * Starts the lot-list request; resume returns at the first WaitFor and the work continues when the
 * job completes.
 */
public static void  _load() throws Exception{
ResumableSub_Load rsub = new ResumableSub_Load(null);
rsub.resume(processBA, null);
}
/**
 * State machine for loading the list. It posts the branch to produc.php, waits for jobdone, fills
 * _list1 and the list view on success, and always ends in state 14.
 */
public static class ResumableSub_Load extends BA.ResumableSub {
public ResumableSub_Load(product parent) {
this.parent = parent;
}
product parent;
JSONParser.JSONGenerator _json1 = null;
Map _map1 = null;
String _mapkey = "";
String _mapvalue = "";
String _link1 = "";
httpjob _job = null;
JSONParser _jsonp1 = null;
Map _pm = null;
B4XViewWrapper.XUI _xui = null;
int _i = 0;
int step26;
int limit26;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        // Each pass runs one state and sets the next. Returning at the WaitFor hands control back
        // to the UI thread until jobdone resumes the machine at state 15.
        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Cargando..."),false);
_json1 = new JSONParser.JSONGenerator();
_map1 = new Map();
_mapkey = "";
_mapvalue = "";
_link1 = "";
// The URL is ipactive/cliente/produc.php, and the body is "Data=" followed by the JSON object
// {"Sucursal": branch}.
_link1 = mostCurrent._varglobals._ipactive+"/"+mostCurrent._varglobals._cliente+"/produc.php";
_map1.Initialize();
_mapkey = "Sucursal";
_mapvalue = mostCurrent._varglobals._sucursal;
_map1.Put((Object)(_mapkey),(Object)(_mapvalue));
_json1.Initialize(_map1);
_job = new httpjob();
_job._initialize(processBA,"Articulos",product.getObject());
_job._poststring(_link1,"Data="+_json1.ToString());
Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 15;
return;
case 15:
this.state = 1;
_job = (httpjob) result[0];
break;

case 1:
this.state = 14;
// A failed job skips straight to state 14, leaving _list1 and the list view as they were.
if (_job._success) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_jsonp1 = new JSONParser();
mostCurrent._list1 = new List();
// The response is decoded as ISO-8859-1, and NextArray expects a top-level JSON array.
_jsonp1.Initialize(_job._getstring2("ISO-8859-1"));
mostCurrent._list1 = _jsonp1.NextArray();
Common.LogImpl("11769509","Elementos"+BA.NumberToString(mostCurrent._list1.getSize()),0);
mostCurrent._lv_prod.Clear();
// Clearing the tag lets any lot be started again, including the one started last.
mostCurrent._btn_process.setTag((Object)(""));
_pm = new Map();
_xui = new B4XViewWrapper.XUI();
break;

case 4:
this.state = 13;
step26 = 1;
limit26 = (int) (mostCurrent._list1.getSize()-1);
_i = (int) (0) ;
this.state = 16;
break;

case 16:
this.state = 13;
// The step is 1, so the loop runs while _i ≤ size − 1; an empty array gives a limit of -1 and goes
// straight to state 13.
if ((step26 > 0 && _i <= limit26) || (step26 < 0 && _i >= limit26)) this.state = 6;
break;

case 17:
this.state = 16;
_i = ((int)(0 + _i + step26)) ;
break;

case 6:
this.state = 7;
_pm = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(mostCurrent._list1.Get(_i)));
break;

case 7:
this.state = 12;
// "En Espera" rows get the glyph and colour of state 9, and all other rows those of state 11. Each
// row's value is its lot number, which _lv_prod_itemclick receives.
if ((_pm.Get((Object)("Proceso"))).equals((Object)("En Espera"))) { 
this.state = 9;
}else {
this.state = 11;
}
break;

case 9:
this.state = 12;
mostCurrent._lv_prod.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("("+BA.ObjectToString(_pm.Get((Object)("Lote")))+") "+BA.ObjectToString(_pm.Get((Object)("Articulo")))),BA.ObjectToCharSequence("Estado: "+BA.ObjectToString(_pm.Get((Object)("Proceso")))+" - Cantidad a Producir: "+BA.ObjectToString(_pm.Get((Object)("CantidadInicial")))),(Bitmap)(_fontawesometobitmap(BA.ObjectToString(Common.Chr(62091)),(float) (28),B4XViewWrapper.XUI.Color_ARGB((int) (255),(int) (249),(int) (89),(int) (79))).getObject()),_pm.Get((Object)("Lote")));
break;

case 11:
this.state = 12;
mostCurrent._lv_prod.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("("+BA.ObjectToString(_pm.Get((Object)("Lote")))+") "+BA.ObjectToString(_pm.Get((Object)("Articulo")))),BA.ObjectToCharSequence("Estado: "+BA.ObjectToString(_pm.Get((Object)("Proceso")))+" - Cantidad a Producir: "+BA.ObjectToString(_pm.Get((Object)("CantidadInicial")))),(Bitmap)(_fontawesometobitmap(BA.ObjectToString(Common.Chr(62034)),(float) (28),B4XViewWrapper.XUI.Color_ARGB((int) (255),(int) (34),(int) (111),(int) (84))).getObject()),_pm.Get((Object)("Lote")));
break;

case 12:
this.state = 17;
break;

case 13:
this.state = 14;
break;

// Runs after the request whether it succeeded or not: it releases the job, hides the progress
// dialog and calls FinishLoad through CallSubNew.
case 14:
this.state = -1;
_job._release();
Common.ProgressDialogHide();
Common.CallSubNew(processBA,(Object)(product.getObject()),"FinishLoad");
break;

            }
        }
    
}
}
public static void  _loaddet() throws Exception{
ResumableSub_LoadDet rsub = new ResumableSub_LoadDet(null);
rsub.resume(processBA, null);
}
/**
 * Same pattern as ResumableSub_Load, but it posts Sucursal and the selected Lote to productdet.php
 * and stores the returned array in _list2.
 */
public static class ResumableSub_LoadDet extends BA.ResumableSub {
public ResumableSub_LoadDet(product parent) {
this.parent = parent;
}
product parent;
JSONParser.JSONGenerator _json1 = null;
Map _map1 = null;
String _mapkey = "";
String _mapvalue = "";
String _link1 = "";
httpjob _job = null;
JSONParser _jsonp1 = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Cargando..."),false);
_json1 = new JSONParser.JSONGenerator();
_map1 = new Map();
_mapkey = "";
_mapvalue = "";
_link1 = "";
_link1 = mostCurrent._varglobals._ipactive+"/"+mostCurrent._varglobals._cliente+"/productdet.php";
_map1.Initialize();
_mapkey = "Sucursal";
_mapvalue = mostCurrent._varglobals._sucursal;
_map1.Put((Object)(_mapkey),(Object)(_mapvalue));
_mapkey = "Lote";
_mapvalue = _lote;
_map1.Put((Object)(_mapkey),(Object)(_mapvalue));
_json1.Initialize(_map1);
_job = new httpjob();
_job._initialize(processBA,"Articulos",product.getObject());
_job._poststring(_link1,"Data="+_json1.ToString());
Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 5;
return;
case 5:
this.state = 1;
_job = (httpjob) result[0];
break;

case 1:
this.state = 4;
if (_job._success) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_jsonp1 = new JSONParser();
_jsonp1.Initialize(_job._getstring2("ISO-8859-1"));
mostCurrent._list2.Initialize();
mostCurrent._list2 = _jsonp1.NextArray();
mostCurrent._lv_prod.Clear();
break;

// State 4 is reached on success and on failure, so _mostrardet always builds rows from whatever
// _list2 holds at that point.
case 4:
this.state = -1;
_job._release();
Common.ProgressDialogHide();
_mostrardet();
break;

            }
        }
    
}
}
/**
 * _value is the lot number attached to the row in _load. The first _list1 entry with an equal Lote
 * becomes the selection, and the button text is chosen from its status; an unmatched value changes
 * nothing.
 */
public static String  _lv_prod_itemclick(int _position,Object _value) throws Exception{
Map _mp = null;
int _i = 0;
_mp = new Map();
{
final int step1 = 1;
final int limit1 = (int) (mostCurrent._list1.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit1 ;_i = _i + step1 ) {
_mp.setObject((java.util.Map)(mostCurrent._list1.Get(_i)));
if ((_value).equals(_mp.Get((Object)("Lote")))) { 
_lote = BA.ObjectToString(_mp.Get((Object)("Lote")));
_tipo = BA.ObjectToString(_mp.Get((Object)("Proceso")));
mostCurrent._lb_name.setText(BA.ObjectToCharSequence("("+BA.ObjectToString(_mp.Get((Object)("Lote")))+") "+BA.ObjectToString(_mp.Get((Object)("Articulo")))));
mostCurrent._btn_process.setVisible(true);
if ((_mp.Get((Object)("Proceso"))).equals((Object)("En Espera"))) { 
mostCurrent._btn_process.setText(BA.ObjectToCharSequence("Iniciar Proceso"));
 }else {
mostCurrent._btn_process.setText(BA.ObjectToCharSequence("Finalizar Proceso"));
 };
break;
 };
 }
};
return "";
}
public static String  _lb_name_click() throws Exception{
return "";
}
public static String  _lv_prod_itemlongclick(int _position,Object _value) throws Exception{
return "";
}
/**
 * Rebuilds the closing panel: it reloads BaseDet, adds one row per _list2 entry keyed by its Cod,
 * and then fills the expected quantity and the title from the _list1 header of _lote.
 */
public static String  _mostrardet() throws Exception{
Map _mp = null;
int _i = 0;
String _articulo = "";
String _cod = "";
String _inicila = "";
Map _mp2 = null;
mostCurrent._pn_det.RemoveAllViews();
mostCurrent._pn_det.LoadLayout("BaseDet",mostCurrent.activityBA);
_mp = new Map();
mostCurrent._clv_det._clear();
{
final int step2 = 1;
final int limit2 = (int) (mostCurrent._list2.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_mp.setObject((java.util.Map)(mostCurrent._list2.Get(_i)));
// Cantidad is formatted with at least one integer digit, at most two decimals and no grouping, so
// 1234.567 becomes "1234.57" and the tag stays parseable as a number.
mostCurrent._clv_det._add((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (android.view.View)(_createlistitem(BA.ObjectToString(_mp.Get((Object)("CodMateriaP"))),BA.ObjectToString(_mp.Get((Object)("MateriaP"))),Common.NumberFormat2(BA.ObjectToNumber(_mp.Get((Object)("Cantidad"))),(int) (1),(int) (2),(int) (0),false),BA.ObjectToString(_mp.Get((Object)("Costo")))).getObject()))),_mp.Get((Object)("Cod")));
 }
};
_articulo = "";
_cod = "";
_inicila = "";
_mp2 = new Map();
{
final int step8 = 1;
final int limit8 = (int) (mostCurrent._list1.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
_mp2.setObject((java.util.Map)(mostCurrent._list1.Get(_i)));
if ((_mp2.Get((Object)("Lote"))).equals((Object)(_lote))) { 
_articulo = BA.ObjectToString(_mp2.Get((Object)("Articulo")));
_cod = BA.ObjectToString(_mp2.Get((Object)("Cod")));
_inicila = BA.ObjectToString(_mp2.Get((Object)("CantidadInicial")));
break;
 };
 }
};
// _proddif later parses this text as the expected quantity in its ratio check.
mostCurrent._lb_esperada.setText(BA.ObjectToCharSequence(_inicila));
mostCurrent._lb12.setText(BA.ObjectToCharSequence("Finalizacion Lote #"+_lote+" ("+_cod+")"+_articulo));
mostCurrent._clv_det._sv.SetColorAndBorder((int) (0),(int) (0),Colors.Black,(int) (0));
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Validates the lot before closing. It strips single quotes from the observation, writes 0 into
 * non-numeric leftover fields and marks in red any leftover above its initial quantity, then
 * checks the produced quantity against the expected one. Only _estado 0 offers to process the lot;
 * later checks overwrite earlier codes, so 2 or 3 hides an earlier 1.
 */
public static String  _proddif() throws Exception{
int _result = 0;
int _estado = 0;
int _s = 0;
PanelWrapper _lvi = null;
EditTextWrapper _txtpro = null;
mostCurrent._txt_observacion.setText(BA.ObjectToCharSequence(mostCurrent._txt_observacion.getText().replace("'","")));
_lvi = new PanelWrapper();
_txtpro = new EditTextWrapper();
// _estado: 1 = a leftover exceeds its initial quantity, 2 = no produced quantity, 3 = deviation rejected
{
final int step6 = 1;
final int limit6 = (int) (mostCurrent._clv_det._getsize()-1);
_s = (int) (0) ;
for (;_s <= limit6 ;_s = _s + step6 ) {
_lvi.setObject((ViewGroup)(mostCurrent._clv_det._getpanel(_s).getObject()));
_txtpro.setObject((EditText)(_lvi.GetView((int) (2)).getObject()));
if (Common.IsNumber(_txtpro.getText())==false) { 
_txtpro.setText(BA.ObjectToCharSequence(0));
 };
// Example: with the initial tag "10" and leftover "12", the field turns red and _estado becomes 1.
if (BA.ObjectToNumber(_txtpro.getTag())<Double.parseDouble(_txtpro.getText())) { 
_txtpro.setTextColor(Colors.Red);
_estado = (int) (1);
 }else {
_txtpro.setTextColor(Colors.Black);
 };
 }
};
// The ratio is checked in both directions, so the prompt appears when either value is more than
// 1.5 times the other. Expected 100 and produced 60 gives 100/60 ≈ 1.67 and prompts; produced 120
// gives 0.83 and 1.2 and passes.
if (Common.IsNumber(mostCurrent._txt_producida.getText())==false) { 
_estado = (int) (2);
 }else if(Common.Abs(Double.parseDouble(mostCurrent._lb_esperada.getText())/(double)Double.parseDouble(mostCurrent._txt_producida.getText()))>1.5 || Common.Abs(Double.parseDouble(mostCurrent._txt_producida.getText())/(double)Double.parseDouble(mostCurrent._lb_esperada.getText()))>1.5) { 
_result = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfLa cantidad final esperada contiene un margen de error muy elevado desea utilizar esa cantidad?"),BA.ObjectToCharSequence("Aviso"),"Si","No","",(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_result==DialogResponse.POSITIVE) { 
Common.LogImpl("12621468","Valid",0);
 }else {
_estado = (int) (3);
 };
 };
// _estado 3 has no case, so declining the deviation prompt returns without a message.
switch (_estado) {
case 0: {
_result = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea Procesar este lote de Produccion?"),BA.ObjectToCharSequence("Procesar"),"Si","No","",(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_result==DialogResponse.POSITIVE) { 
_generarprocesodiff();
mostCurrent._pn_det.RemoveAllViews();
mostCurrent._pn_det.setVisible(false);
mostCurrent._baseprod.setVisible(true);
_actp = (int) (1);
Common.ToastMessageShow(BA.ObjectToCharSequence("Lote Procesado"),false);
 };
 break; }
case 1: {
Common.ToastMessageShow(BA.ObjectToCharSequence("Uno de los sobrantes es mayor a la cantidad inicial"),false);
 break; }
case 2: {
Common.ToastMessageShow(BA.ObjectToCharSequence("Ingrese una Cantidad de Producto Producido"),false);
 break; }
}
;
return "";
}
/**
 * Example: the text a'b\c becomes a''b\\c.
 */
public static String  _sqltext(String _text) throws Exception{
// a value pasted into a quoted SQL literal of the queued statements: backslashes and quotes doubled
return _text.replace("\\","\\\\").replace("'","''");
}
/**
 * While varglobals reports pending rows, shows the sending label and queues Send on sincdata; when
 * nothing is pending, clears the label.
 */
public static String  _tm_tick() throws Exception{
if (mostCurrent._varglobals._pend>0) { 
mostCurrent._lb_envio.setText(BA.ObjectToCharSequence("Enviando Datos..."));
Common.CallSubDelayed(processBA,(Object)(mostCurrent._sincdata.getObject()),"Send");
 }else {
mostCurrent._lb_envio.setText(BA.ObjectToCharSequence(""));
 };
return "";
}
/**
 * Runs both when a field gains focus and when it loses it. It finds the row of the field that
 * raised the event and blanks that field when its text is not a number or exceeds the initial
 * quantity in its tag: with initial 10, typing 12 shows a toast and clears the field. Any
 * exception is logged and ignored.
 */
public static String  _txt_cant_focuschanged(boolean _hasfocus) throws Exception{
PanelWrapper _lvi = null;
EditTextWrapper _txtpro = null;
int _pos = 0;
try { 
_pos = mostCurrent._clv_det._getitemfromview((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (java.lang.Object)(Common.Sender(mostCurrent.activityBA)))));
_lvi = new PanelWrapper();
_txtpro = new EditTextWrapper();
_lvi.setObject((ViewGroup)(mostCurrent._clv_det._getpanel(_pos).getObject()));
_txtpro.setObject((EditText)(_lvi.GetView((int) (2)).getObject()));
Common.LogImpl("12555909",BA.ObjectToString(_txtpro.getTag()),0);
if (Common.IsNumber(_txtpro.getText())) { 
if (Double.parseDouble(_txtpro.getText())>BA.ObjectToNumber(_txtpro.getTag())) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("El sobrante debe ser menor a la cantidad inicial"),false);
_txtpro.setText(BA.ObjectToCharSequence(""));
 };
 }else {
_txtpro.setText(BA.ObjectToCharSequence(""));
 };
 } 
       catch (Exception e15) {
			processBA.setLastException(e15);
Common.LogImpl("12555920","",0);
 };
return "";
}
}
