package com.solnovik.confpal.c.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.solnovik.confpal.c.ConfForApp;

import java.util.HashMap;
import java.util.Map;

/**
 * The one request queue of the app, and the server's addresses.
 */
public class VolleyUtil {
	private static VolleyUtil instance;
	private final Context context;
	private final RequestQueue requestQueue;

	private VolleyUtil(Context context) {
		this.context = context;
		requestQueue = Volley.newRequestQueue(context);
	}

	/**
	 * The queue of the running application; a new application (as under a test host) gets a new
	 * queue.
	 */
	public static synchronized VolleyUtil getInstance(Context context) {
		// Compared by application context, so all activities of one app share one queue.
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			// Stops the old queue's threads before it is dropped.
			if (instance != null)
				instance.requestQueue.stop();
			instance = new VolleyUtil(app);
		}
		return instance;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		requestQueue.add(req);
	}

	/**
	 * The address of path on the conference server.
	 */
	public static String getUrl(String path) {
		return ConfForApp.serverUrl + path;
	}

	public static Map<String, String> getHeaders() {
		// A new map each call, so a caller may add to it.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "application/json");
		return headers;
	}
}
