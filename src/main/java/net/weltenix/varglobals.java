/*
 * Holds the app's process-wide settings as static fields: database file names and folder, server
 * and client addresses, the upload status that sincdata writes, and printing options.
 * _process_globals sets the defaults, and _refrescar later fills in the database folder.
 */
package net.weltenix;

import anywheresoftware.b4a.BA;

public class varglobals {
private static varglobals mostCurrent = new varglobals();
public static Object getObject() {
		// A code module has no instance to return, so this always throws.
		throw new RuntimeException("Code module does not support this method.");
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static String _dbdatos = "";
public static String _dbfolder = "";
public static String _dbpush = "";
public static String _dbprint = "";
public static String _serverlocalurl = "";
public static String _negocio = "";
public static String _serverurl = "";
public static String _cliente = "";
public static String _ipactive = "";
public static String _local = "";
public static String _sucursal = "";
/**
 * Holds the text "true" or "false", set by sincdata._send.
 */
public static String _pending = "";
public static String _love = "";
/**
 * Number of distinct motives among unsent rows, set by sincdata._send.
 */
public static int _pend = 0;
public static String _usuario = "";
public static String _impresionformato = "";
public static String _printer = "";
public net.weltenix.main _main = null;
public net.weltenix.login _login = null;
public net.weltenix.product _product = null;
public net.weltenix.sincdata _sincdata = null;
public net.weltenix.tomafisica _tomafisica = null;
public net.weltenix.signaturecapture _signaturecapture = null;
public net.weltenix.starter _starter = null;
public net.weltenix.printerhandler _printerhandler = null;
public net.weltenix.httputils2service _httputils2service = null;
public static String  _process_globals() throws Exception{
_dbdatos = "datap.db";
_dbfolder = "";
_dbpush = "push.db";
_dbprint = "print.db";
_serverlocalurl = "";
_negocio = "";
_serverurl = "";
_cliente = "";
_ipactive = "";
_local = "";
_sucursal = "";
_pending = "";
_pend = (int) (0);
_love = "YOUR_SECRET_HERE";
_usuario = "";
// Defaults to the text form of False.
_impresionformato = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False);
_printer = "";
return "";
}
public static String  _refrescar(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
// Until this runs, _dbfolder stays empty, and sincdata opens push.db inside it.
_dbfolder = _rp.GetSafeDirDefaultExternal("data");
return "";
}
}
