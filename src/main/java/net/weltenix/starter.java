/*
 * Background service that prepares local storage before the screens use it. onCreate builds the
 * process BA once, runs every module's process globals through main by reflection, and raises
 * service_create. service_create calls varglobals._refrescar and creates the push and print
 * databases when their files are missing. Start commands go to the starter helper, which raises
 * service_start.
 */
package net.weltenix;

import anywheresoftware.b4a.BA;

/**
 * The service that runs before any other module: it sets the data folder and creates the local
 * databases.
 */
public class starter extends android.app.Service {
    static starter mostCurrent;
	public static BA processBA;
    private anywheresoftware.b4a.objects.ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "net.weltenix", "net.weltenix.starter");
            try {
                // Looked up by name from the package rather than called directly. If the method
                // cannot be found or run, the service stops with a RuntimeException.
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
        }
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        // service_create is raised only when the starter helper returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (starter) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                BA.LogInfo("** Service (starter) Start **");
                processBA.raiseEvent(null, "service_start", anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA));
            }});
		// START_NOT_STICKY: if the system kills the process, the service is not restarted until
		// something starts it again.
		return android.app.Service.START_NOT_STICKY;
    }
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _service_create() throws Exception{
anywheresoftware.b4a.sql.SQL _sql = null;
varglobals._refrescar(processBA);
// the queue of statements for the server (send = 1 once delivered)
if (anywheresoftware.b4a.objects.streams.File.Exists(varglobals._dbfolder,varglobals._dbpush)==false) { 
_sql = new anywheresoftware.b4a.sql.SQL();
// Initialize with true creates the database file, so the Exists check passes afterwards and the
// tables are created only on the first run. An existing file is left as it is.
_sql.Initialize(varglobals._dbfolder,varglobals._dbpush,true);
_sql.ExecNonQuery("CREATE TABLE push (Data TEXT, key TEXT, motive TEXT, fecha TEXT, hora TEXT, send INTEGER DEFAULT 0)");
_sql.Close();
 };
// the chosen printer and the print jobs
if (anywheresoftware.b4a.objects.streams.File.Exists(varglobals._dbfolder,varglobals._dbprint)==false) { 
_sql = new anywheresoftware.b4a.sql.SQL();
_sql.Initialize(varglobals._dbfolder,varglobals._dbprint,true);
_sql.ExecNonQuery("CREATE TABLE printer (name TEXT, ID TEXT)");
// No default is given for imp, so it is NULL unless the insert sets it.
_sql.ExecNonQuery("CREATE TABLE printjob (data TEXT, tipo TEXT, factura TEXT, descr TEXT, imp INTEGER)");
_sql.Close();
 };
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
@Override
public android.os.IBinder onBind(android.content.Intent intent) {
	// Returning null means clients cannot bind; the service can only be started.
	return null;
}
}
