/*
 * Runs as an Android service that sends stored print jobs to a Bluetooth printer and keeps
 * process-wide state in static fields. _saveprinter keeps a single printer address in the print
 * database. _print or _print2 take a job's three keys, read that address and open an insecure
 * Bluetooth serial connection while holding _lock. When the connection event arrives,
 * _serial1_connected loads the matching printjob row, swaps its format markers for printer command
 * blocks and writes it out line by line. timer1 later clears _lock and disconnects, while _add
 * stores a job and writes a text backup of any job that is not an original.
 */
package net.weltenix;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import java.lang.reflect.Method;

public class printerhandler extends Service {

	public static Class<?> getObject() {
		return printerhandler.class;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
		// processBA is static, so this block runs once per process; a later recreate of the
		// service only rebinds _service and processBA.service below.
		if (processBA == null) {
			processBA = new BA(this, null, null, "net.weltenix", "net.weltenix.printerhandler");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
				// Any failure in the reflective call to initializeProcessGlobals is rethrown as a
				// RuntimeException, so the service is not created with half-set globals.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Registering the subs here is what lets handleStart find "service_start" in htSubs.
			processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
		}
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "net.weltenix.printerhandler", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when startFromServiceCreate returns true; otherwise
        // the deferred runnable in onStartCommand raises it before the first start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (printerhandler) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}
		@Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	// When StarterHelper accepts the runnable, handleStart runs through it; if not, the work
    	// waits for layout and raises service_create first, so the timers exist before any start
    	// handler runs.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (printerhandler) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY means Android does not recreate the service after it is killed unless a
		// new start request arrives.
		return Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
    	super.onTaskRemoved(rootIntent);
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (printerhandler) Start **");
    	// If no service_start sub is registered, a start is only logged; the sub's parameter count
    	// decides whether the intent is wrapped and passed.
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (printerhandler) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        // The static job methods read mostCurrent._varglobals, so after this they need a new
        // instance of the service before they can run.
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public IBinder onBind(Intent intent) {
		return null;
	}public static class printerhandler_BR extends BroadcastReceiver {

		/**
		 * The received intent is carried as the extra "b4a_internal_intent" so the started service
		 * can unwrap it in handleStart; a null intent starts the service without it.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (printerhandler) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, printerhandler.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    
    public static BA processBA;
    private ServiceHelper _service;
    static printerhandler mostCurrent;
    public anywheresoftware.b4a.keywords.Common __c = null;
public static Serial _serial1;
public static File.TextWriterWrapper _textwriter1;
public static Serial.BluetoothAdmin _bta;
/**
 * _tipo, _factura and _rrem carry one job's keys from _print or _print2 to _serial1_connected,
 * which clears them after a successful connection.
 */
public static String _tipo = "";
public static String _factura = "";
public static String _rrem = "";
public static int _pz;
public static int _yline;
public static String _pdfname = "";
public static String _path = "";
/**
 * _lock stays true from the start of a connection until timer1 ticks, and it rejects any new job
 * in that window.
 */
public static boolean _lock;
public main _main = null;
public login _login = null;
public varglobals _varglobals = null;
public product _product = null;
public sincdata _sincdata = null;
public tomafisica _tomafisica = null;
public signaturecapture _signaturecapture = null;
public starter _starter = null;
public httputils2service _httputils2service = null;
public static Timer _timer1;
public static Timer _timer2;
public static int _ticketchar;
/**
 * Runs the caller's statement and then reads the newest printjob row by rowid, so it expects that
 * statement to add a job and the table to be non-empty for setPosition(0); the database is closed
 * in finally even if a step throws.
 */
public static String  _add(String _query) throws Exception{
anywheresoftware.b4a.sql.SQL _sql1 = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
String _content = "";
_sql1 = new anywheresoftware.b4a.sql.SQL();
_sql1.Initialize(mostCurrent._varglobals._dbfolder,mostCurrent._varglobals._dbprint,false);
try {
_sql1.ExecNonQuery(_query);
_cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Read back the most recently stored print job
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery("select * from printjob order by rowid DESC"));
_cursor1.setPosition(0);
_content = "";
_content = _cursor1.GetString("data");
// Jobs that are not originals get a plain-text backup copy
if (_content.contains("Original")==anywheresoftware.b4a.keywords.Common.False) { 
// Format markers are removed and "(RREM)" becomes " COPIA", so a job text like "(BEGIN
// FORMATC)Total(RREM)(END FORMAT)" is backed up as "Total COPIA".
_pdf(_content.replace("(BEGIN FORMATR)","").replace("(BEGIN FORMATC)","").replace("(END FORMAT)","").replace("(RREM)"," COPIA"),_cursor1.GetString("tipo"),_cursor1.GetString("factura"));
 };
_cursor1.Close();
} finally {
_sql1.Close();
}
return "";
}
/**
 * Writes the backup to <dbfolder>/Respaldo/<folder>/<today's date>/<factura>.txt; for folder "FAC"
 * and factura "123" the file is 123.txt under Respaldo/FAC/<date>. Errors are stored and logged,
 * not rethrown, so _add carries on.
 */
public static String  _pdf(String _content,String _folder,String _factura) throws Exception{
try {
_path = _folder;
File.MakeDir(mostCurrent._varglobals._dbfolder,_path);
File.MakeDir(mostCurrent._varglobals._dbfolder+"/Respaldo/"+_path,DateTime.Date(DateTime.getNow()));
File.WriteString(mostCurrent._varglobals._dbfolder+"/Respaldo/"+_path+"/"+DateTime.Date(DateTime.getNow()),_factura+".txt",_content);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 } 
       catch (Exception e10) {
			processBA.setLastException(e10);
anywheresoftware.b4a.keywords.Common.LogImpl("19961480","Error Local Write",0);
 };
return "";
}
/**
 * params must hold at least three entries in the order factura, tipo, descr; the third becomes
 * _rrem and selects the printjob row later.
 */
public static String  _print(String[] _params) throws Exception{
anywheresoftware.b4a.sql.SQL _sql2 = null;
_factura = _params[0];
_tipo = _params[1];
_rrem = _params[2];
_sql2 = new anywheresoftware.b4a.sql.SQL();
_sql2.Initialize(mostCurrent._varglobals._dbfolder,mostCurrent._varglobals._dbprint,false);
// ExecQuerySingleResult returns the first ID found; _saveprinter keeps only one row, so this is
// the last saved printer address.
_printersearch(_sql2.ExecQuerySingleResult("Select ID from printer"));
_sql2.Close();
return "";
}
/**
 * Same as _print except that _printersearch2 gives the job a longer lock window.
 */
public static String  _print2(String[] _params) throws Exception{
anywheresoftware.b4a.sql.SQL _sql3 = null;
_factura = _params[0];
_tipo = _params[1];
_rrem = _params[2];
_sql3 = new anywheresoftware.b4a.sql.SQL();
_sql3.Initialize(mostCurrent._varglobals._dbfolder,mostCurrent._varglobals._dbprint,false);
_printersearch2(_sql3.ExecQuerySingleResult("Select ID from printer"));
_sql3.Close();
return "";
}
public static String  _printersearch(String _printer) throws Exception{
try {
// A busy printer only shows a toast, and the job is not queued, so the caller has to send it again
// later.
if (_lock==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Su Impresora se encuentra ocupada"),anywheresoftware.b4a.keywords.Common.False);
 }else {
// Timer1 releases the lock and disconnects once the job had time to print
_lock = anywheresoftware.b4a.keywords.Common.True;
_timer1.setInterval(10000L);
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_timer2.setInterval(8000L);
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// The "Serial1" event name routes the connection result to _serial1_connected; ConnectInsecure
// uses channel 1 and returns before the connection is made.
_serial1.Initialize("Serial1");
_bta.Initialize(processBA,"BTA");
_serial1.ConnectInsecure(processBA,_bta,_printer,1);
 };
 } 
       catch (Exception e15) {
			processBA.setLastException(e15);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error en la impresora"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _printersearch2(String _printer) throws Exception{
try {
if (_lock==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Su Impresora se encuentra ocupada"),anywheresoftware.b4a.keywords.Common.False);
 }else {
_lock = anywheresoftware.b4a.keywords.Common.True;
// Sixteen seconds instead of ten, so the lock is held and the link kept open longer before timer1
// disconnects.
_timer1.setInterval(16000L);
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_timer2.setInterval(14000L);
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_serial1.Initialize("Serial1");
_bta.Initialize(processBA,"BTA");
_serial1.ConnectInsecure(processBA,_bta,_printer,1);
 };
 } 
       catch (Exception e15) {
			processBA.setLastException(e15);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error en la impresora"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _process_globals() throws Exception{
_serial1 = new Serial();
_textwriter1 = new File.TextWriterWrapper();
_bta = new Serial.BluetoothAdmin();
_tipo = "";
_factura = "";
_rrem = "";
_pz = 0;
_yline = 0;
_pdfname = "";
_path = "";
_lock = false;
_timer1 = new Timer();
_timer2 = new Timer();
_ticketchar = 60;
return "";
}
/**
 * Deleting before inserting keeps exactly one printer row, with the name column always "1"; the
 * in-memory _printer copy is updated to match.
 */
public static String  _saveprinter(String _printerid) throws Exception{
anywheresoftware.b4a.sql.SQL _sql = null;
_sql = new anywheresoftware.b4a.sql.SQL();
_sql.Initialize(mostCurrent._varglobals._dbfolder,mostCurrent._varglobals._dbprint,false);
_sql.ExecNonQuery("delete from printer");
_sql.ExecNonQuery2("insert into printer (name,ID) values(?,?)",Common.ArrayToList(new Object[]{BA.NumberToString(1),_printerid}));
mostCurrent._varglobals._printer = _printerid;
_sql.Close();
return "";
}
public static String  _serial1_connected(boolean _alive) throws Exception{
String _b_right = "";
String _t_right = "";
String _end_print = "";
String _b_center = "";
String _t_center = "";
String _command = "";
String _command2 = "";
String _param = "";
String _param1 = "";
int _start = 0;
anywheresoftware.b4a.sql.SQL _sql = null;
// Printer command blocks that replace the format markers stored in the job text
_b_right = "! 0 200 200 250 1"+BA.ObjectToString(Common.Chr(13));
_b_right = _b_right+"ML 40"+BA.ObjectToString(Common.Chr(13));
_b_right = _b_right+"PAGE-WIDTH 550"+BA.ObjectToString(Common.Chr(13));
_b_right = _b_right+"RIGHT"+BA.ObjectToString(Common.Chr(13));
_b_right = _b_right+"ARIAL"+BA.ObjectToString(Common.Chr(13));
_t_right = _b_right+"TEXT 5 2 10 20"+BA.ObjectToString(Common.Chr(13));
_end_print = "ENDML"+BA.ObjectToString(Common.Chr(13));
_end_print = _end_print+"PRINT"+BA.ObjectToString(Common.Chr(13));
_b_center = "! 0 200 200 320 1"+BA.ObjectToString(Common.Chr(13));
_b_center = _b_center+"ML 40"+BA.ObjectToString(Common.Chr(13));
_b_center = _b_center+"PAGE-WIDTH 550"+BA.ObjectToString(Common.Chr(13));
_b_center = _b_center+"CENTER"+BA.ObjectToString(Common.Chr(13));
_b_center = _b_center+"ARIAL"+BA.ObjectToString(Common.Chr(13));
_t_center = _b_center+"TEXT 5 0 10 20"+BA.ObjectToString(Common.Chr(13));
_command = "! 0 200 200 60 1"+BA.ObjectToString(Common.Chr(13));
_command = _command+"ML 40"+BA.ObjectToString(Common.Chr(13));
_command = _command+"PAGE-WIDTH 550"+BA.ObjectToString(Common.Chr(13));
_command = _command+"RIGHT"+BA.ObjectToString(Common.Chr(13));
_command = _command+"ARIAL"+BA.ObjectToString(Common.Chr(13));
_command = _command+"TEXT 5 2 10 20"+BA.ObjectToString(Common.Chr(13));
_command2 = "! 0 200 200 60 1"+BA.ObjectToString(Common.Chr(13));
_command2 = _command2+"ML 40"+BA.ObjectToString(Common.Chr(13));
_command2 = _command2+"PAGE-WIDTH 550"+BA.ObjectToString(Common.Chr(13));
_command2 = _command2+"LEFT"+BA.ObjectToString(Common.Chr(13));
_command2 = _command2+"ARIAL"+BA.ObjectToString(Common.Chr(13));
_command2 = _command2+"TEXT 5 2 10 20"+BA.ObjectToString(Common.Chr(13));
// On a failed connection only a toast appears; the job keys are kept and _lock stays set until
// timer1 ticks.
if (_alive) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Conexion completada"),Common.False);
// ISO-8859-1 writes each character as one byte.
_textwriter1.Initialize2(_serial1.getOutputStream(),"ISO-8859-1");
if (_alive) { 
_sql = new anywheresoftware.b4a.sql.SQL();
_sql.Initialize(mostCurrent._varglobals._dbfolder,mostCurrent._varglobals._dbprint,false);
// The row is picked by all three job keys, and a carriage return is appended so the last line also
// ends in one and is sent by the loop below.
_param = _sql.ExecQuerySingleResult2("Select data from printjob where tipo=? and factura=? and descr=?",new String[]{_tipo,_factura,_rrem})+BA.ObjectToString(Common.Chr(13));
if (BA.ObjectToBoolean(mostCurrent._varglobals._impresionformato)) { 
// The "(BEGIN FORMATT)" block is turned into left-aligned commands only when a file named NTotal
// exists in the database folder; otherwise its markers are dropped.
if (File.Exists(mostCurrent._varglobals._dbfolder,"NTotal")) { 
_param = _param.replace("(BEGIN FORMATT)",_command2).replace("(END FORMATT)",_end_print);
 }else {
_param = _param.replace("(BEGIN FORMATT)","").replace("(END FORMATT)","");
 };
_param = _param.replace("(BEGIN FORMATR)",_t_right).replace("(END FORMAT)",_end_print).replace("(BEGIN FORMATC)",_t_center).replace("(BEGIN FORMATM)",_command);
 }else {
_param = _param.replace("(BEGIN FORMATT)","").replace("(END FORMATT)","").replace("(BEGIN FORMATR)","").replace("(BEGIN FORMATC)","").replace("(BEGIN FORMATM)","").replace("(END FORMAT)","");
 };
// A "Factura Copia" job is labelled " Copia" and its row is set to imp=0.
if (_rrem.equals("Factura Copia")) { 
_rrem = "Copia";
_sql.ExecNonQuery2("update printjob set imp=0 where tipo=? and factura=? and descr=?",Common.ArrayToList(new Object[]{_tipo,_factura,"Factura Copia"}));
 };
_param1 = _param.replace("(RREM)"," "+_rrem);
Common.LogImpl("19764951",_param1,0);
// The original is marked imp=1 once its text is built, before any byte is sent.
if (_rrem.equals("Factura Original")) { 
_sql.ExecNonQuery2("update printjob set imp=1 where tipo=? and factura=? and descr=?",Common.ArrayToList(new Object[]{_tipo,_factura,_rrem}));
 };
// Send the job to the printer line by line, each line ending at a carriage return
_start = 0;
// Each carriage return ends a segment: for "AB\rC\r" the writer gets "AB\r" and then "C\r", and
// _start moves past each carriage return.
for (int _x = 0; _x <= _param1.length()-1; _x++) {
if (_param1.charAt(_x)==Common.Chr(13)) { 
_textwriter1.WriteLine(_param1.substring(_start,_x)+BA.ObjectToString(Common.Chr(13)));
_start = _x+1;
 };
 }
_textwriter1.Flush();
_sql.Close();
 };
// Clearing the keys keeps a later connection event from reprinting this job.
_factura = "";
_tipo = "";
_rrem = "";
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("La impresion fue Imposible, reinicie su impresora"),Common.False);
 };
Common.LogImpl("19764986",DateTime.Time(DateTime.getNow()),0);
return "";
}
public static String  _service_create() throws Exception{
// The event names "timer1" and "timer2" route ticks to _timer1_tick and _timer2_tick; the
// intervals given here are replaced each time a job is sent.
_timer1.Initialize(processBA,"timer1",10000L);
_timer2.Initialize(processBA,"timer2",8000L);
return "";
}
public static String  _service_destroy() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("19437185","Destoy",0);
return "";
}
/**
 * Disabling the timer makes it fire once per job; a failed disconnect is only logged, and _lock is
 * already cleared by then.
 */
public static String  _timer1_tick() throws Exception{
_lock = anywheresoftware.b4a.keywords.Common.False;
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
try {
_serial1.Disconnect();
 } 
       catch (Exception e4) {
			processBA.setLastException(e4);
anywheresoftware.b4a.keywords.Common.LogImpl("19175046","Cerrar",0);
 };
return "";
}
/**
 * Unlike timer1 this does not touch _lock, so it only closes the serial link.
 */
public static String  _timer2_tick() throws Exception{
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
try {
_serial1.Disconnect();
 } 
       catch (Exception e4) {
			processBA.setLastException(e4);
anywheresoftware.b4a.keywords.Common.LogImpl("19240581","Cerrar",0);
 };
return "";
}
/**
 * Because this sub takes a parameter, handleStart wraps the start intent for it, but the intent is
 * not used.
 */
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
return "";
}
}
