// Stand-in of B4A's DateTime keywords: process-wide date and time formats.
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {
	static String dateFormat, timeFormat;

	public static void setDateFormat(String format) {
		dateFormat = format;
	}

	public static String Date(long ticks) {
		return new SimpleDateFormat(dateFormat == null ? "MM/dd/yyyy" : dateFormat).format(new Date(ticks));
	}

	public static String Time(long ticks) {
		return new SimpleDateFormat(timeFormat == null ? "HH:mm:ss" : timeFormat).format(new Date(ticks));
	}

	public static long getNow() {
		return System.currentTimeMillis();
	}
}
