/*
 * Android service that queues records in a local push database and uploads them to a server in
 * keyed batches. _insert stores a row with an empty key. _send gives pending rows a batch key and
 * posts one batch as JSON through the shared OkHttp client. The response goes through
 * _hc_responsesuccess into the _out buffer and on to _res_streamfinish, which marks the batch sent
 * with _closekey when the server reports success or an existing batch. The static methods reach
 * paths and settings through mostCurrent, which is set in onCreate and cleared in onDestroy, so
 * they need a live service instance.
 */
package net.weltenix;

import anywheresoftware.b4a.BA;

public class sincdata extends android.app.Service {
	/**
	 * Forwards any broadcast to this service. The received intent goes in the b4a_internal_intent
	 * extra, so the start handling can pass it on to service_start.
	 */
	public static class sincdata_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (sincdata) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, sincdata.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * Set to the running instance in onCreate and set to null in onDestroy. Each static method
     * here that reads _varglobals dereferences it, so calling one with no live service throws a
     * NullPointerException.
     */
    static sincdata mostCurrent;
	/**
	 * Shared by every instance in the process. It is built only on the first onCreate and kept
	 * afterwards, so later service creations reuse its indexed subs.
	 */
	public static BA processBA;
    private anywheresoftware.b4a.objects.ServiceHelper _service;
    public static Class<?> getObject() {
		return sincdata.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process builds the BA context, runs main's process globals
        // by reflection and indexes this class's subs. A failure in the reflective call is
        // rethrown unchecked and aborts creation.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "net.weltenix", "net.weltenix.sincdata");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
        }
        // Runs on every creation, because each new service instance needs its own helper and
        // processBA must point at the current instance.
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "net.weltenix.sincdata", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when the starter helper allows it; otherwise the
        // deferred runnable in onStartCommand raises it.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (sincdata) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
        
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The older start callback is routed into onStartCommand with zero flags and a zero start
		// id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        // When the helper cannot run the start now, the start is queued until layout is ready. The
        // queued runnable raises service_create first, then the start, then removes the wait.
        if (!anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (sincdata) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: if the process is killed, the system does not restart this service by
		// itself.
		return android.app.Service.START_NOT_STICKY;
    }
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (sincdata) Start **");
        // service_start is looked up among the subs indexed in onCreate, and if it is absent
        // nothing is raised. A sub that declares a parameter receives the start intent wrapped by
        // the helper.
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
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
        BA.LogInfo("** Service (sincdata) Destroy **");
		// The destroy event is raised before the references are cleared, so the sub can still
		// reach the service. Afterwards mostCurrent is null and the context is marked paused.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public net.weltenix.main _main = null;
public net.weltenix.login _login = null;
/**
 * Shared buffer: _hc_responsesuccess resets it for each response and _res_streamfinish reads it
 * back.
 */
public static anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
/**
 * Client and request are reused by every _send. The event prefixes hc and res route the responses
 * to the subs below.
 */
public static anywheresoftware.b4h.okhttp.OkHttpClientWrapper _hc = null;
public static anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest _req = null;
public net.weltenix.varglobals _varglobals = null;
public net.weltenix.product _product = null;
public net.weltenix.tomafisica _tomafisica = null;
public net.weltenix.signaturecapture _signaturecapture = null;
public net.weltenix.starter _starter = null;
public net.weltenix.printerhandler _printerhandler = null;
public net.weltenix.httputils2service _httputils2service = null;
/**
 * Marks every row carrying this key as sent (send=1). Each call opens and closes its own
 * connection to the push database, also when the update fails.
 */
public static String  _closekey(String _key) throws Exception{
anywheresoftware.b4a.sql.SQL _ssql = null;
anywheresoftware.b4a.objects.collections.List _args = null;
_ssql = new anywheresoftware.b4a.sql.SQL();
_ssql.Initialize(mostCurrent._varglobals._dbfolder,mostCurrent._varglobals._dbpush,anywheresoftware.b4a.keywords.Common.False);
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
// Parameters bind in order: the first ? gets 1 as text for send, the second gets the key.
_args.Add((Object)(BA.NumberToString(1)));
_args.Add((Object)(_key));
try {
_ssql.ExecNonQuery2("update push set send=? where key=?",_args);
} finally {
_ssql.Close();
}
return "";
}
public static String  _hc_responseerror(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,String _error,int _statuscode,int _taskid) throws Exception{
// Logs the error body, message and status code. No row is marked sent, so the batch keeps send=0
// and its key, and the next _send posts it again.
anywheresoftware.b4a.keywords.Common.LogImpl("13604481","Error: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_response== null ? "" : _response.getErrorResponse())+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_error))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_statuscode)),0);
if (_response!= null) { 
_response.Release();};
return "";
}
public static String  _hc_responsesuccess(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,int _taskid) throws Exception{
// Empties the shared buffer before streaming. The body is copied into it asynchronously, and
// res_streamfinish fires with the same task id when the copy ends.
_out.InitializeToBytesArray((int) (0));
_response.GetAsynchronously(processBA,"res",(java.io.OutputStream)(_out.getObject()),anywheresoftware.b4a.keywords.Common.False,_taskid);
return "";
}
/**
 * Queues one row with an empty key; _send later gives it a batch key. For example "it's" is stored
 * as "it|s", and "a|b" as "a'b".
 */
public static String  _insert(String _data,String _motive) throws Exception{
anywheresoftware.b4a.sql.SQL _sql = null;
anywheresoftware.b4a.objects.collections.List _args = null;
// quotes are stored as '|' and pipes as quotes; both are restored when the rows are sent
_data = _swapquotes(_data);
_sql = new anywheresoftware.b4a.sql.SQL();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
_sql.Initialize(mostCurrent._varglobals._dbfolder,mostCurrent._varglobals._dbpush,anywheresoftware.b4a.keywords.Common.False);
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
_args.Add((Object)(_data));
_args.Add((Object)(_motive));
// Date and time go in separate columns. The date uses the yyyy-MM-dd format set above, which stays
// in effect for later date formatting after this call.
_args.Add((Object)(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
_args.Add((Object)(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
// The key column is written as an empty string, which is what _send looks for when it assigns a
// batch key.
_sql.ExecNonQuery2("Insert into push (Data,key,motive,fecha,hora) values(?,'',?,?,?)",_args);
_sql.Close();
return "";
}
/**
 * Creates the shared buffer, client and request once per process; the other subs use them without
 * checking.
 */
public static String  _process_globals() throws Exception{
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_hc = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper();
_req = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest();
return "";
}
public static String  _res_streamfinish(boolean _success,int _taskid) throws Exception{
String _s = "";
int _status = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("13473409"," "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_success)),0);
if (_success) { 
// The body is decoded as ISO-8859-1, one char per byte, so any byte sequence decodes without
// error.
anywheresoftware.b4a.keywords.Common.LogImpl("13473410",anywheresoftware.b4a.keywords.Common.BytesToString(_out.ToBytesArray(),(int) (0),_out.ToBytesArray().length,"ISO-8859-1"),0);
 };
_s = anywheresoftware.b4a.keywords.Common.BytesToString(_out.ToBytesArray(),(int) (0),_out.ToBytesArray().length,"ISO-8859-1");
// later markers take precedence; a response without any marker counts as an SQL error
_status = _s.contains("ConnectionError") ? -1 : 0;
if (_s.contains("NonQueryError")) _status = 0;
if (_s.contains("Sucesfull")) _status = 1;
if (_s.contains("Already")) _status = 2;
// switchObjectToInt maps the status to its position in the list: -1 goes to case 0, 0 to case 1, 1
// to case 2, and 2 to case 3.
switch (anywheresoftware.b4a.BA.switchObjectToInt(_status,-1,0,1,2)) {
case 0: {
anywheresoftware.b4a.keywords.Common.LogImpl("13473435","Imposible Conectar a la BD",0);
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.LogImpl("13473437","Error SQL",0);
 break; }
case 2: {
anywheresoftware.b4a.keywords.Common.LogImpl("13473440","Exitosa",0);
// The key is the body with the marker and its trailing space removed. For example, the body
// "Sucesfull abc123" closes key "abc123". Any other text in the body stays in the key, and then no
// row matches.
_closekey(_s.replace("Sucesfull ",""));
 break; }
case 3: {
anywheresoftware.b4a.keywords.Common.LogImpl("13473444","Ya existia",0);
// Same key extraction as above, with the Already marker removed instead.
_closekey(_s.replace("Already ",""));
 break; }
}
;
return "";
}
public static String  _send() throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _json = null;
anywheresoftware.b4a.objects.collections.Map _p = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cm = null;
anywheresoftware.b4a.sql.SQL _ssql = null;
String _url = "";
String _key = "";
String _motive = "";
String _newkey = "";
anywheresoftware.b4a.agraham.reflection.Reflection _rfx = null;
int _i = 0;
String _data = "";
_json = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_p = new anywheresoftware.b4a.objects.collections.Map();
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cm = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_ssql = new anywheresoftware.b4a.sql.SQL();
_url = "";
_key = "";
_motive = "";
_ssql.Initialize(mostCurrent._varglobals._dbfolder,mostCurrent._varglobals._dbpush,anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._varglobals._ipactive.contains("vendorhost") || mostCurrent._varglobals._ipactive.contains("203.0.113.70")) { 
_url = "http://php.vendorhost.example/"+mostCurrent._varglobals._cliente+"/Send.php";
 }else {
_url = mostCurrent._varglobals._ipactive+mostCurrent._varglobals._cliente+"/send.php";
 };
// _c holds unsent rows that already carry a batch key. _cm has one row per distinct motive among
// unsent rows, and that count becomes _pend.
_c = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(_ssql.ExecQuery("select * from push where key <> '' and send=0")));
_cm = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(_ssql.ExecQuery("select * from push where send=0 group by motive")));
mostCurrent._varglobals._pend = _cm.getRowCount();
try { 
if (_c.getRowCount()>0) { 
// resend the first batch that already has a key
_c.setPosition((int) (0));
_key = _c.GetString("key");
_motive = _c.GetString("motive");
// Any keyed unsent row in _c also falls in a _cm group, so this branch always runs here. It gives
// all still-empty rows one new key, for a later call, while the older batch is sent now.
if (_cm.getRowCount()>0) { 
// rows still without a key get a new one for a later batch
_rfx = new anywheresoftware.b4a.agraham.reflection.Reflection();
_rfx.Target = _rfx.RunStaticMethod("java.util.UUID","randomUUID",(Object[])(anywheresoftware.b4a.keywords.Common.Null),(String[])(anywheresoftware.b4a.keywords.Common.Null));
_newkey = BA.ObjectToString(_rfx.RunMethod("toString"));
// Each key is a random UUID string followed by the current time in milliseconds as digits.
_newkey = _newkey+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_ssql.ExecNonQuery("update push set key='"+_newkey+"' where key=''");
 };
 }else {
// no keyed batch yet: key all pending rows now
_rfx = new anywheresoftware.b4a.agraham.reflection.Reflection();
_rfx.Target = _rfx.RunStaticMethod("java.util.UUID","randomUUID",(Object[])(anywheresoftware.b4a.keywords.Common.Null),(String[])(anywheresoftware.b4a.keywords.Common.Null));
_key = BA.ObjectToString(_rfx.RunMethod("toString"));
_key = _key+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_ssql.ExecNonQuery("update push set key='"+_key+"' where key=''");
// When no row is waiting for a key, the update matches nothing, the batch query below finds no
// row, and _pending is set to false. Otherwise the motive comes from one row of the new batch.
_motive = _ssql.ExecQuerySingleResult("Select motive from push where key ='"+_key+"'");
 };
 } 
       catch (Exception e) {
			// A failure while choosing or assigning keys is recorded and logged. The method then
			// continues with whatever _key holds, which may be empty.
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("13342384","Upps BOIIII!!!",0);
 };
_cm.Close();
// Reloads the batch by its key. With an empty _key this matches rows still waiting for a key, and
// the empty-key check below keeps those from being posted.
_cm = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(_ssql.ExecQuery("Select * from push where key ='"+_key+"'")));
if (_cm.getRowCount()>0) { 
if ((_key).equals("") == false) { 
mostCurrent._varglobals._pending = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True);
_c.Close();
_c = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(_ssql.ExecQuery("Select * from Push where key='"+_key+"'")));
anywheresoftware.b4a.keywords.Common.LogImpl("13342394",BA.NumberToString(_c.getRowCount()-1),0);
_p.Initialize();
_p.Put((Object)("key"),(Object)(_key));
// size is the row count as text, and the rows follow as Data0, Data1 and so on in cursor order;
// for three rows the entries are Data0 to Data2.
_p.Put((Object)("size"),(Object)(BA.NumberToString(_c.getRowCount())));
_p.Put((Object)("deviceid"),(Object)("488468"));
_p.Put((Object)("motive"),(Object)(_motive));
{
final int step = 1;
final int limit = (int) (_c.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_c.setPosition(_i);
_data = _c.GetString("Data");
// Restores the quotes that _insert stored as '|', and the pipes it stored as quotes.
_data = _swapquotes(_data);
_p.Put((Object)("Data"+BA.NumberToString(_i)),(Object)(_data));
 }
};
_json.Initialize(_p);
_hc.Initialize("hc");
anywheresoftware.b4a.keywords.Common.LogImpl("13342423",_json.ToString(),0);
// The JSON text is sent as UTF-8 bytes with task id 0. The answer arrives through
// hc_ResponseSuccess or hc_ResponseError.
_req.InitializePost2(_url,_json.ToString().getBytes("utf8"));
_hc.Execute(processBA,_req,(int) (0));
 }else {
mostCurrent._varglobals._pending = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False);
 };
 };
_c.Close();
_cm.Close();
_ssql.Close();
return "";
}
/**
 * Swaps quotes and pipes: _insert stores each quote as '|' and each pipe as a quote, and _send swaps
 * them back.
 */
public static String  _swapquotes(String _text) throws Exception{
// A single pass replaces each match with its partner, so applying it twice returns the input. Two
// chained replace calls would turn both characters into the same one.
return java.util.regex.Pattern.compile("[|']").matcher(_text).replaceAll(m -> m.group().equals("'") ? "|" : "'");
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
@Override
public android.os.IBinder onBind(android.content.Intent intent) {
	return null;
}
}
