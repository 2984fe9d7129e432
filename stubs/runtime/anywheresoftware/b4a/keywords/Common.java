// Stand-in of B4A's Common keywords (CallSub, Wait For, dialogs, toasts, logs, conversions), written from this
// app's callers.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class Common {
	public static final boolean True = true, False = false;
	public static final Object Null = null;
	public static float Density = 1;
	public static final File File = null;
	public static final DateTime DateTime = null;
	public static final anywheresoftware.b4a.keywords.constants.Colors Colors = null;
	public static final anywheresoftware.b4a.keywords.constants.Gravity Gravity = null;
	public static final anywheresoftware.b4a.keywords.constants.DialogResponse DialogResponse = null;
	static ProgressDialog progress;
	static final Random random = new Random();

	/** The BA of a module (its class) or of a class instance; null while that module has none. */
	static BA componentBA(Object component) throws Exception {
		if (component instanceof B4AClass)
			return ((B4AClass) component).getBA();
		return (BA) ((Class<?>) component).getField("processBA").get(null);
	}

	static void callSubDelayed(BA ba, final Object component, String sub, final Object... args) {
		final Object sender = ba.moduleInstance() instanceof B4AClass ? ba.moduleInstance() : null;
		final String name = sub.toLowerCase(BA.cul);
		Runnable call = new Runnable() {
			public void run() {
				try {
					componentBA(component).raiseEvent(sender, name, args);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		// A call to a component that is not a service and whose BA is null is dropped here, unlike
		// B4A, which keeps a call to a paused activity until that activity resumes.
		try {
			BA target = componentBA(component);
			if (component instanceof Class && android.app.Service.class.isAssignableFrom((Class<?>) component)
					&& (target == null || target.service == null)) {
				ServiceHelper.StarterHelper.whenStarted(((Class<?>) component).getName(), call);
				BA.applicationContext.startService(new Intent(BA.applicationContext, (Class<?>) component));
			} else if (target != null)
				BA.handler.post(call);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void CallSubDelayed(BA ba, Object component, String sub) {
		callSubDelayed(ba, component, sub);
	}

	public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
		callSubDelayed(ba, component, sub, arg);
	}

	public static void CallSubDelayed3(BA ba, Object component, Object sub, Object arg1, Object arg2) {
		callSubDelayed(ba, component, String.valueOf(sub), arg1, arg2);
	}

	public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
		BA target = componentBA(component);
		return target == null ? "" : target.raiseEvent(ba.moduleInstance(), sub);
	}

	/**
	 * Only a Class is accepted here, unlike B4A, which also takes the activity's name as a string.
	 */
	public static void StartActivity(BA ba, Object activity) {
		Intent i = new Intent(BA.applicationContext, (Class<?>) activity);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BA.applicationContext.startActivity(i);
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
		ba.addWaitFor(event, rs, senderFilter);
	}

	public static void Msgbox(CharSequence msg, CharSequence title, BA ba) {
		Msgbox2(msg, title, "OK", "", "", null, ba);
	}

	private static int answer(AlertDialog.Builder b) {
		Msgbox.show(b.create());
		Integer a = Msgbox.answers.poll();
		return a == null ? anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL : a;
	}

	public static int Msgbox2(CharSequence msg, CharSequence title, String positive, String cancel, String negative, Bitmap icon, BA ba) {
		AlertDialog.Builder b = new AlertDialog.Builder(ba.findActivity()).setMessage(msg).setTitle(title);
		if (positive.length() > 0)
			b.setPositiveButton(positive, null);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, null);
		if (negative.length() > 0)
			b.setNegativeButton(negative, null);
		return answer(b);
	}

	public static int InputList(List items, CharSequence title, int checkedItem, BA ba) {
		CharSequence[] texts = new CharSequence[items.getSize()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = BA.ObjectToCharSequence(items.Get(i));
		return answer(new AlertDialog.Builder(ba.findActivity()).setTitle(title).setItems(texts, null));
	}

	public static void ToastMessageShow(CharSequence msg, boolean longDuration) {
		Toast.makeText(BA.applicationContext, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
		ProgressDialogHide();
		progress = new ProgressDialog(ba.findActivity());
		progress.setMessage(text);
		progress.setCancelable(cancelable);
		progress.show();
	}

	public static void ProgressDialogHide() {
		if (progress != null)
			progress.dismiss();
		progress = null;
	}

	public static void LogImpl(String id, String message, int color) {
		Log.i("B4A", message);
	}

	/**
	 * The format is ignored in this stub, so every value goes through plain ObjectToString, unlike
	 * B4A, which applies the format a smart string names, such as a number format.
	 */
	public static String SmartStringFormatter(String format, Object value) {
		return BA.ObjectToString(value);
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) throws Exception {
		return new String(data, start, length, charset);
	}

	public static Object LastException(BA ba) {
		return BA.getLastException();
	}

	/** Ends the app in a device; here the JVM hosts other work, so it only logs. */
	public static void ExitApplication() {
		BA.LogInfo("ExitApplication");
	}

	public static boolean IsNumber(String s) {
		try {
			Double.parseDouble(s.trim());
			return s.trim().length() > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static int Rnd(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static double Abs(double d) {
		return Math.abs(d);
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static String NumberFormat2(double n, int minInt, int maxFrac, int minFrac, boolean grouping) {
		DecimalFormat f = new DecimalFormat("0", DecimalFormatSymbols.getInstance(BA.cul));
		f.setMinimumIntegerDigits(minInt);
		f.setMaximumFractionDigits(maxFrac);
		f.setMinimumFractionDigits(minFrac);
		f.setGroupingUsed(grouping);
		f.setGroupingSize(3);
		return f.format(n);
	}

	public static int PerXToCurrent(float pct, BA ba) {
		return (int) (ba.context.getResources().getDisplayMetrics().widthPixels * pct / 100);
	}

	public static int PerYToCurrent(float pct, BA ba) {
		return (int) (ba.context.getResources().getDisplayMetrics().heightPixels * pct / 100);
	}

	public static int DipToCurrent(int dip) {
		return (int) (dip * Density);
	}

	public static Object Sender(BA ba) {
		return BA.senderHolder.get();
	}

	public static B4XViewWrapper.B4XBitmapWrapper LoadBitmap(String dir, String file) throws Exception {
		return LoadBitmapSample(dir, file, 0, 0);
	}

	/** Loads a bitmap, downsampled by powers of two while it stays above maxWidth x maxHeight (0: full size). */
	public static B4XViewWrapper.B4XBitmapWrapper LoadBitmapSample(String dir, String file, int maxWidth, int maxHeight) throws Exception {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try (InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInput(dir, file)) {
			BitmapFactory.decodeStream(in, null, o);
		}
		o.inJustDecodeBounds = false;
		o.inSampleSize = 1;
		while (maxWidth > 0 && o.outWidth / (o.inSampleSize * 2) >= maxWidth && o.outHeight / (o.inSampleSize * 2) >= maxHeight)
			o.inSampleSize *= 2;
		B4XViewWrapper.B4XBitmapWrapper b = new B4XViewWrapper.B4XBitmapWrapper();
		try (InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInput(dir, file)) {
			b.setObject(BitmapFactory.decodeStream(in, null, o));
		}
		if (b.getObject() == null)
			throw new java.io.IOException("Not an image: " + file);
		return b;
	}

	public static List ArrayToList(Object[] array) {
		List l = new List();
		l.setObject(new ArrayList<Object>(Arrays.asList(array)));
		return l;
	}
}
