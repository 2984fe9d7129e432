/*
 * Runs a login check against a server and tells a parent module whether the user holds one
 * required permission. _initialize records the parent, the callback prefix, the required resource
 * name and a payload, and _show adds a full-screen panel with the login layout. The accept button
 * posts the credentials as JSON, and the HTTP and stream callbacks read the reply. They then call
 * the parent's <prefix>_LoginComplete sub either with True and the payload or with False and a
 * message. Credentials and callback targets live in instance fields shared by these steps, so
 * _initialize must run before _show or a login.
 */
package net.weltenix;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class adminrights extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by all instances; the first instance to initialize fills it and
     * later instances reuse it.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "net.weltenix.adminrights");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is invoked by reflection, otherwise raised as an event;
        // either way every field is reset to a fresh value.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", adminrights.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _pass = "";
public String _user = "";
public String _sucur = "";
public anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest _req = null;
public anywheresoftware.b4h.okhttp.OkHttpClientWrapper _hc = null;
public anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
public Object _par = null;
public anywheresoftware.b4a.objects.ActivityWrapper _par2 = null;
/**
 * Prefix of the parent's callback: with "Ventas" the sub called is Ventas_LoginComplete.
 */
public String _eventn = "";
public anywheresoftware.b4a.objects.PanelWrapper _pnla = null;
/**
 * Resource name that must appear in the server's permission array for the login to succeed.
 */
public String _priv = "";
/**
 * Handed back unchanged as the second argument of a successful callback.
 */
public Object _dat = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_user = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_pass = null;
public net.weltenix.main _main = null;
public net.weltenix.login _login = null;
public net.weltenix.varglobals _varglobals = null;
public net.weltenix.product _product = null;
public net.weltenix.sincdata _sincdata = null;
public net.weltenix.tomafisica _tomafisica = null;
public net.weltenix.signaturecapture _signaturecapture = null;
public net.weltenix.starter _starter = null;
public net.weltenix.printerhandler _printerhandler = null;
public net.weltenix.httputils2service _httputils2service = null;
/**
 * The parameters shadow the fields of the same names, so the this. qualifiers are what store them
 * for _acceso to read.
 */
public String  _accesar(String _user,String _pass,String _sucur) throws Exception{
this._pass = _pass;
this._user = _user;
this._sucur = _sucur;
_acceso();
return "";
}
public String  _acceso() throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _json = null;
anywheresoftware.b4a.objects.collections.Map _jsonMap = null;
String _url = "";
// The dialog is not cancelable and stays up until one of the response callbacks hides it.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(ba,BA.ObjectToCharSequence("Conectando"),anywheresoftware.b4a.keywords.Common.False);
// Strip quote and percent characters from the credentials
_pass = _pass.replace("'","");
_pass = _pass.replace("%","");
_user = _user.replace("'","");
_user = _user.replace("%","");
_json = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsonMap = new anywheresoftware.b4a.objects.collections.Map();
_url = "";
// These server addresses are reached through the fixed PHP host
if (_varglobals._ipactive.contains("distribuidora") || _varglobals._ipactive.contains("203.0.113.70")) { 
_url = "http://php.distribuidora.example/"+_varglobals._cliente+"/login.php";}
else {
// The active address is used directly as a prefix with no separator added: prefix "X/" and client
// "Y" give "X/Y/login.php".
_url = _varglobals._ipactive+_varglobals._cliente+"/login.php";};
_jsonMap.Initialize();
_jsonMap.Put((Object)("Usuario"),(Object)(_user));
_jsonMap.Put((Object)("Clave"),(Object)(_pass));
_jsonMap.Put((Object)("Sucursal"),(Object)(_sucur));
_json.Initialize(_jsonMap);
// The event prefix hc routes results to _hc_responsesuccess and _hc_responseerror.
_hc.Initialize("hc");
// The body is the JSON text with keys Usuario, Clave and Sucursal, encoded as ISO-8859-1, the same
// charset used to decode the reply.
_req.InitializePost2(_url,_json.ToString().getBytes("ISO-8859-1"));
// The request is sent asynchronously, so this method returns before any reply arrives.
_hc.Execute(ba,_req,(int)(9985));
return "";
}
public String  _btn_acceso_click() throws Exception{
// The user name is stored globally before the check runs, so it is set even when the login later
// fails.
_varglobals._usuario = _txt_user.getText();
_accesar(_txt_user.getText(),_txt_pass.getText(),_varglobals._sucursal);
return "";
}
public String  _btn_asalir_click() throws Exception{
if (_pnla.IsInitialized()) { 
_pnla.setVisible(anywheresoftware.b4a.keywords.Common.False);};
return "";
}
public String  _class_globals() throws Exception{
_pass = "";
_user = "";
_sucur = "";
_req = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest();
_hc = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper();
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_par = new Object();
_par2 = new anywheresoftware.b4a.objects.ActivityWrapper();
_eventn = "";
_pnla = new anywheresoftware.b4a.objects.PanelWrapper();
_priv = "";
_dat = new Object();
_txt_user = new anywheresoftware.b4a.objects.EditTextWrapper();
_txt_pass = new anywheresoftware.b4a.objects.EditTextWrapper();
return "";
}
public String  _hc_responseerror(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,String _error,int _statuscode,int _taskid) throws Exception{
// The response can be null here, which is why both the log text and the release are guarded.
anywheresoftware.b4a.keywords.Common.LogImpl("18912897","Error: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_response== null ? "" : _response.getErrorResponse()))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_error))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_statuscode)),0);
if (_response!= null) { 
_response.Release();};
// CallSubDelayed3 queues the call, so the parent's sub runs only after this handler has returned.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_par,(Object)(_eventn+"_LoginComplete"),(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)("Imposible Conectar al Servidor"));
_txt_pass.setText(BA.ObjectToCharSequence(""));
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
public String  _hc_responsesuccess(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,int _taskid) throws Exception{
// Collect the response body in memory; res_StreamFinish handles it
_out.InitializeToBytesArray((int)(0));
// The prefix res routes completion of the copy to _res_streamfinish, which reads _out.
_response.GetAsynchronously(ba,"res",(java.io.OutputStream)(_out.getObject()),anywheresoftware.b4a.keywords.Common.False,_taskid);
return "";
}
public String  _hide() throws Exception{
if (_pnla.IsInitialized()) { 
_pnla.setVisible(anywheresoftware.b4a.keywords.Common.False);};
return "";
}
/**
 * innerInitialize must run first, because class_globals would otherwise overwrite the fields
 * assigned below.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _parent,anywheresoftware.b4a.objects.ActivityWrapper _objparent,String _funcion,String _recurso,Object _object) throws Exception{
innerInitialize(_ba);
_par = _parent;
_par2 = _objparent;
_eventn = _funcion;
_priv = _recurso;
_dat = _object;
return "";
}
public String  _res_streamfinish(boolean _success,int _taskid) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jparser = null;
String _debug = "";
anywheresoftware.b4a.objects.collections.List _lista = null;
boolean _acceso = false;
int _i = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("18781828"," "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_success)),0);
if (_success) { 
anywheresoftware.b4a.keywords.Common.LogImpl("18781829",anywheresoftware.b4a.keywords.Common.BytesToString(_out.ToBytesArray(),(int)(0),_out.ToBytesArray().length,"ISO-8859-1"),0);
 };
// The body is decoded whatever _success says, so a failed copy arrives here as a short or empty
// string.
_debug = anywheresoftware.b4a.keywords.Common.BytesToString(_out.ToBytesArray(),(int)(0),_out.ToBytesArray().length,"ISO-8859-1");
// "-1" means wrong credentials; anything else is parsed as a JSON array of granted resources
switch (BA.switchObjectToInt(_debug,"-1")) {
case 0:
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_par,(Object)(_eventn+"_LoginComplete"),(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)("Usuario/Contraseña Incorrecto"));
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 break;
default:
try { anywheresoftware.b4a.keywords.Common.LogImpl("18781846",_debug,0);
_jparser = new anywheresoftware.b4a.objects.collections.JSONParser();
_lista = new anywheresoftware.b4a.objects.collections.List();
_jparser.Initialize(_debug);
_lista.setObject((java.util.List)(_jparser.NextArray().getObject()));
_acceso = anywheresoftware.b4a.keywords.Common.False;
{
final int step14 = 1;
// The limit is size minus one: an array of two names scans indexes 0 and 1, and an empty array
// gives -1, so the loop never runs and access stays False.
final int limit14 = (int) (_lista.getSize()-1);
for (_i = (int) (0); (step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14); _i = ((int)(0 + _i + step14))) {
// Elements are compared with equals, so a number in the array never matches a string resource
// name: 5 is not "5".
if ((_lista.Get(_i)).equals((Object)(_priv))) { 
_acceso = anywheresoftware.b4a.keywords.Common.True;};
 }
};
if (_acceso==anywheresoftware.b4a.keywords.Common.True) { 
// On success the parent receives the payload from _initialize instead of a message.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_par,(Object)(_eventn+"_LoginComplete"),(Object)(anywheresoftware.b4a.keywords.Common.True),_dat);
 }else {
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_par,(Object)(_eventn+"_LoginComplete"),(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)("No tiene permisos para este modulo"));
 };
_txt_pass.setText(BA.ObjectToCharSequence(""));
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 } 
       catch (Exception e) {
			// Any exception while parsing, such as a body that is not a JSON array, is reported to
			// the parent as "Error Interno".
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_par,(Object)(_eventn+"_LoginComplete"),(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)("Error Interno"));
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.LogImpl("18781869",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
 break;
}
;
// Hides the dialog once more after the switch, whichever branch ran.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
public String  _show() throws Exception{
// The panel is built only on the first call; later calls leave it as it is.
if (_pnla.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_pnla.Initialize(ba,"");
// The panel covers 100% of the activity's width and height, so the login layout sits over the
// whole screen.
_par2.AddView((android.view.View)(_pnla.getObject()),(int)(0),(int)(0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float)(100),ba),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float)(100),ba));
_pnla.LoadLayout("Login2",ba);
_txt_user.setText(BA.ObjectToCharSequence(""));
_txt_pass.setText(BA.ObjectToCharSequence(""));
 };
return "";
}

public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Returns SubNotFound for every name, so no sub is dispatched from here.
return BA.SubDelegator.SubNotFound;
}
}
