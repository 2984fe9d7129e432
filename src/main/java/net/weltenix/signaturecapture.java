/*
 * Offers no behaviour: getObject always throws, and _process_globals only returns an empty string.
 */
package net.weltenix;

public class signaturecapture {
private static signaturecapture mostCurrent = new signaturecapture();
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
public static String  _process_globals() throws Exception{
return "";
}
}
