// Stand-in of the HttpUtils2 library's HttpJob class (compiled into the app's package): posts a string and
// raises JobDone(job) on its target when done.
package net.weltenix;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class httpjob extends B4AClass.ImplB4AClass {
	public String _jobname = "";
	public boolean _success;
	public String _errormessage = "";
	public Object _target;
	/**
	 * The response is held in memory here, unlike the HttpUtils2 library, which saves it to a file
	 * in its temporary folder and reads that file in GetString2.
	 */
	private byte[] body = new byte[0];

	public String _initialize(BA _ba, String _name, Object _targetmodule) {
		ba = new BA(_ba, this, null, "net.weltenix.httpjob");
		_jobname = _name;
		_target = _targetmodule;
		return "";
	}

	public String _poststring(String _link, String _text) {
		try {
			Request r = new Request.Builder().url(_link)
					.post(RequestBody.create(_text, MediaType.get("application/x-www-form-urlencoded"))).build();
			anywheresoftware.b4h.okhttp.OkHttpClientWrapper.client.newCall(r).enqueue(new Callback() {
				public void onFailure(Call call, IOException e) {
					done(false, e.toString());
				}

				public void onResponse(Call call, Response response) throws IOException {
					try (Response res = response) {
						body = res.body().bytes();
						done(res.isSuccessful(), res.isSuccessful() ? "" : res.message());
					}
				}
			});
		} catch (IllegalArgumentException e) {
			done(false, e.toString());
		}
		return "";
	}

	private void done(boolean success, String error) {
		_success = success;
		_errormessage = error;
		Common.CallSubDelayed2(ba, _target, "JobDone", this);
	}

	public String _getstring2(String _encoding) throws Exception {
		return new String(body, _encoding);
	}

	public String _release() {
		body = new byte[0];
		return "";
	}
}
