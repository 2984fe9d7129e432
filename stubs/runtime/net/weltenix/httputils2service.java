// Stand-in of the HttpUtils2 library's service module (compiled into the app's package); httpjob does its work.
package net.weltenix;

public class httputils2service extends android.app.Service {
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
}
