// Stand-in of B4A's OkHttp wrapper over OkHttp: requests run in the background and their results are raised
// on the main thread as <event>_responsesuccess / <event>_responseerror (with no response when none came back).
package anywheresoftware.b4h.okhttp;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpClientWrapper {
	/** One client for the process; httpjob uses it too. */
	public static final OkHttpClient client = new OkHttpClient();
	private String eventName;

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	public boolean Execute(final BA ba, OkHttpRequest req, final int taskId) {
		final OkHttpResponse res = new OkHttpResponse();
		try {
			client.newCall(new Request.Builder().url(req.url).post(RequestBody.create(req.body)).build()).enqueue(new Callback() {
				public void onFailure(Call call, IOException e) {
					error(ba, null, e.toString(), -1, taskId);
				}

				public void onResponse(Call call, Response response) throws IOException {
					try (Response r = response) {
						res.body = r.body().bytes();
					}
					if (!response.isSuccessful()) {
						error(ba, res, response.message(), response.code(), taskId);
						return;
					}
					BA.handler.post(new Runnable() {
						public void run() {
							ba.raiseEvent(null, eventName + "_responsesuccess", res, taskId);
						}
					});
				}
			});
		} catch (IllegalArgumentException e) {
			error(ba, null, e.toString(), -1, taskId);
		}
		return true;
	}

	private void error(final BA ba, final OkHttpResponse res, final String reason, final int status, final int taskId) {
		BA.handler.post(new Runnable() {
			public void run() {
				ba.raiseEvent(null, eventName + "_responseerror", res, reason, status, taskId);
			}
		});
	}

	public static class OkHttpRequest {
		String url;
		byte[] body;

		public void InitializePost2(String url, byte[] data) {
			this.url = url;
			this.body = data;
		}
	}

	public static class OkHttpResponse {
		byte[] body = new byte[0];

		public String getErrorResponse() {
			return new String(body, java.nio.charset.StandardCharsets.UTF_8);
		}

		/**
		 * This is an empty body, since the response is already closed after its body is read; in
		 * B4A, Release closes the underlying response.
		 */
		public void Release() {
		}

		/** Copies the body to out, then raises <event>_streamfinish(success, taskId). */
		public void GetAsynchronously(final BA ba, String eventName, OutputStream out, boolean closeOutput, final int taskId) {
			// The body is written on the calling thread before the event is posted, unlike B4A,
			// which copies the stream in the background.
			boolean ok = true;
			try {
				out.write(body);
				if (closeOutput)
					out.close();
			} catch (IOException e) {
				ok = false;
			}
			final boolean success = ok;
			final String event = eventName.toLowerCase(BA.cul) + "_streamfinish";
			BA.handler.post(new Runnable() {
				public void run() {
					ba.raiseEvent(null, event, success, taskId);
				}
			});
		}
	}
}
