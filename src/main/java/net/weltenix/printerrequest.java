/*
 * Shows a full-screen invoice print panel on a given activity, with buttons to print the original
 * or a copy and to pick a printer. _initialize stores the invoice values and the activity, and
 * must run before _show or _show2, which build the panel once and style its buttons through
 * _loadbuttons. The click handlers queue work on printerhandler: "Print" gets {_factura, _tipo,
 * label}, and "SavePrinter" gets the chosen device's address. _pnla's initialized state is shared
 * by _show, _show2 and _hide to decide whether anything is built or hidden.
 */
package net.weltenix;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class printerrequest extends B4AClass.ImplB4AClass implements BA.SubDelegator{

	/**
	 * Static, so the sub-method table is loaded by reflection once by the first instance and
	 * reused by every later instance.
	 */
	private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * A new BA is created only while ba is null, but class globals run on every call, so calling
	 * this again resets all fields on the same instance.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "net.weltenix.printerrequest");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode, _class_globals is called directly by reflection; otherwise it goes
        // through the BA event "class_globals".
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", printerrequest.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The three button wrappers are styled only in _loadbuttons, which runs after
 * LoadLayout("PrinterReq"); their click subs are _btn_copia_click, _btn_original_click and
 * _btn_printer_click.
 */
public de.donmanfred.IconButtonWrapper _btn_copia = null;
public de.donmanfred.IconButtonWrapper _btn_original = null;
public de.donmanfred.IconButtonWrapper _btn_printer = null;
/**
 * _tipo and _factura become the second and first elements of every array sent to printerhandler's
 * "Print".
 */
public String _tipo = "";
public String _factura = "";
/**
 * Whether _pnla is initialized decides if _show and _show2 build anything and if _hide acts.
 */
public anywheresoftware.b4a.objects.PanelWrapper _pnla = null;
public anywheresoftware.b4a.objects.ActivityWrapper _act = null;
/**
 * _bm1 is the disabled-state background and _bm2 the pressed-state background for both text
 * buttons.
 */
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _bm1 = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _bm2 = null;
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
 * Unlike the original button, this one is not disabled after a click, so copies can be requested
 * again.
 */
public String  _btn_copia_click() throws Exception{
		 _printcopy();
		return "";
	}
public String  _btn_original_click() throws Exception{
String[] group4;
int index4;
int groupLen4;
		 
		// The three slots are first filled with "" and then each is overwritten. With _factura
		// "123" and _tipo "A", Print receives {"123", "A", "Factura Original"}.
		group4 = new String[(int) (3)];
index4 = 0;
groupLen4 = group4.length;
for (;index4 < groupLen4;index4++){
group4[index4] = "";
}
;
group4[(int) (0)] = _factura;
group4[(int) (1)] = _tipo;
group4[(int) (2)] = "Factura Original";
// The array is always {_factura, _tipo, label}. CallSubDelayed2 queues Print to run after this sub
// returns, so the button is disabled before the print job starts.
Common.CallSubDelayed2(ba,(Object)(printerhandler.getObject()),"Print",(Object)(group4));
		 
		 // Once disabled, the button shows the State_Disabled background (_bm1) from its
		 // StateListDrawable.
		 _btn_original.setEnabled(anywheresoftware.b4a.keywords.Common.False);
		return "";
	}
public String  _btn_printer_click() throws Exception{
		 _selectprinter();
		return "";
	}
/**
 * Builds the same three-element array as the original button, but labels it "Factura Copia" and
 * leaves every button enabled.
 */
public String  _printcopy() throws Exception{
String[] group1;
int index1;
int groupLen1;
		 
		group1 = new String[(int) (3)];
index1 = 0;
groupLen1 = group1.length;
for (;index1 < groupLen1;index1++){
group1[index1] = "";
}
;
group1[(int) (0)] = _factura;
group1[(int) (1)] = _tipo;
group1[(int) (2)] = "Factura Copia";
Common.CallSubDelayed2(ba,(Object)(printerhandler.getObject()),"Print",(Object)(group1));
return "";
	}
/**
 * Replaces each view and drawable with a new, uninitialized wrapper, so _pnla.IsInitialized() is
 * false again after every _initialize.
 */
public String  _class_globals() throws Exception{
_btn_copia = new de.donmanfred.IconButtonWrapper();
_btn_original = new de.donmanfred.IconButtonWrapper();
_btn_printer = new de.donmanfred.IconButtonWrapper();
_tipo = "";
_factura = "";
_pnla = new anywheresoftware.b4a.objects.PanelWrapper();
_act = new anywheresoftware.b4a.objects.ActivityWrapper();
_bm1 = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_bm2 = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
return "";
}
/**
 * The panel stays initialized, so a later _show or _show2 skips its build branch.
 */
public String  _hide() throws Exception{
// Guards against a call to Hide before Show has built the panel.
if (_pnla.IsInitialized()) { 
_pnla.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _tipo1,String _factura1,anywheresoftware.b4a.objects.ActivityWrapper _activity1) throws Exception{
// innerInitialize runs _class_globals, which clears _tipo and _factura, so the arguments are stored
// only after it. The activity must be set here before Show or Show2 is called.
innerInitialize(_ba);
_tipo = _tipo1;
_factura = _factura1;
_act = _activity1;
return "";
}
/**
 * All images come from the assets folder, and the icon is sampled to 35 by 35. Each text button
 * gets its own icon and StateListDrawable that share _bm1 and _bm2. Only the disabled and pressed
 * states have entries.
 */
public String  _loadbuttons() throws Exception{
anywheresoftware.b4a.objects.drawable.BitmapDrawable _ic_picture = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _bgimages = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _ic_picture2 = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _bgimages2 = null;
_bm1.Initialize((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"button.png").getObject()));
_bm2.Initialize((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"button2.png").getObject()));
_ic_picture = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_ic_picture.Initialize((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ico_conf.png",(int) (35),(int) (35)).getObject()));
_bgimages = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_bgimages.Initialize();
_bgimages.AddState(_bgimages.State_Disabled,(android.graphics.drawable.Drawable)(_bm1.getObject()));
_bgimages.AddState(_bgimages.State_Pressed,(android.graphics.drawable.Drawable)(_bm2.getObject()));
_btn_original.setText("Original");
_btn_original.setIconPadding((int) (50));
_btn_original.setIcon(anywheresoftware.b4a.keywords.Common.True,(android.graphics.drawable.Drawable)(_ic_picture.getObject()));
_btn_original.setBackground((android.graphics.drawable.Drawable)(_bgimages.getObject()));
_btn_original.setTextAlignment(anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
_btn_original.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_ic_picture2 = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_ic_picture2.Initialize((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ico_conf.png",(int) (35),(int) (35)).getObject()));
_bgimages2 = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_bgimages2.Initialize();
_bgimages2.AddState(_bgimages.State_Disabled,(android.graphics.drawable.Drawable)(_bm1.getObject()));
_bgimages2.AddState(_bgimages.State_Pressed,(android.graphics.drawable.Drawable)(_bm2.getObject()));
_btn_copia.setText("Copia");
_btn_copia.setIconPadding((int) (50));
_btn_copia.setIcon(anywheresoftware.b4a.keywords.Common.True,(android.graphics.drawable.Drawable)(_ic_picture2.getObject()));
_btn_copia.setBackground((android.graphics.drawable.Drawable)(_bgimages2.getObject()));
_btn_copia.setTextAlignment(anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
_btn_copia.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// The printer button gets only a one-letter label and centered text, with no icon or state
// backgrounds.
_btn_printer.setText("I");
_btn_printer.setTextAlignment(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
return "";
}
/**
 * The dialog lists device names, and the chosen index maps back to a name and then, through the
 * map, to the value stored under that name.
 */
public String  _selectprinter() throws Exception{
anywheresoftware.b4a.objects.Serial _serial1 = null;
anywheresoftware.b4a.objects.collections.Map _printersmap = null;
anywheresoftware.b4a.objects.collections.List _myprinterslist = null;
int _index5 = 0;
String _printername = "";
int _resp = 0;
_serial1 = new anywheresoftware.b4a.objects.Serial();
_serial1.Initialize("serial1");
_printersmap = new anywheresoftware.b4a.objects.collections.Map();
// paired Bluetooth devices: name -> address
_printersmap = _serial1.GetPairedDevices();
_myprinterslist = new anywheresoftware.b4a.objects.collections.List();
_myprinterslist.Initialize();
{
// An empty map gives a limit of -1, so the loop is skipped and InputList shows an empty list.
final int limit5 = (int) (_printersmap.getSize()-1);
for (_index5 = 0; _index5 <= limit5; _index5++) {
_printername = BA.ObjectToString(_printersmap.GetKeyAt(_index5));
_myprinterslist.Add((Object)(_printername));
 }
};
// -1 means no item is preselected. The result is either the chosen index or DialogResponse.CANCEL.
_resp = anywheresoftware.b4a.keywords.Common.InputList(_myprinterslist,BA.ObjectToCharSequence("Seleccione un una Impresora"),(int) (-1),ba);
if (_resp==anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Debe selecionar una impresora"),anywheresoftware.b4a.keywords.Common.False);
 };
// Any exception from the lookup or the queued call is recorded with setLastException and reported
// with a toast instead of propagating.
try {
if (_resp!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
// _printername is reused here to hold the address mapped to the chosen name, and that address is
// what "SavePrinter" receives.
_printername = BA.ObjectToString(_printersmap.Get(_myprinterslist.Get(_resp)));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(printerhandler.getObject()),"SavePrinter",(Object)(_printername));
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Impresora no seleccionada"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public String  _show() throws Exception{
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bm_bg = null;
// the panel is built only once
if (_pnla.IsInitialized()) { 
 }else {
_bm_bg = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_bm_bg.Initialize((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"background4.jpg").getObject()));
_pnla.Initialize(ba,"");
// Every view already on the activity is removed, so the panel, sized to 100% of width and height,
// becomes its only content.
_act.RemoveAllViews();
_act.AddView((android.view.View)(_pnla.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),ba));
// The layout is loaded into the panel after it is attached, and _loadbuttons runs last because it
// styles views that this layout provides.
_pnla.LoadLayout("PrinterReq",ba);
_pnla.setBackground((android.graphics.drawable.Drawable)(_bm_bg.getObject()));
_pnla.BringToFront();
_loadbuttons();
 };
return "";
}
public String  _show2() throws Exception{
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bm_bg = null;
// same as Show, but without the "Original" button
if (_pnla.IsInitialized()) { 
 }else {
_bm_bg = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_bm_bg.Initialize((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"background4.jpg").getObject()));
_pnla.Initialize(ba,"");
_act.RemoveAllViews();
_act.AddView((android.view.View)(_pnla.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),ba));
_pnla.LoadLayout("PrinterReq",ba);
_pnla.setBackground((android.graphics.drawable.Drawable)(_bm_bg.getObject()));
_pnla.BringToFront();
// Hidden before _loadbuttons, which never changes visibility. If _show already built the panel,
// this branch is skipped and the button stays visible.
_btn_original.setVisible(anywheresoftware.b4a.keywords.Common.False);
_loadbuttons();
 };
return "";
}
/**
 * Records the sender and returns SubNotFound for every name, which leaves dispatch to the subs
 * found by reflection in htSubs.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
