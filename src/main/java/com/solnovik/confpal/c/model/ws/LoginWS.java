/*
 * Posts email and password to the login address through the app's Volley queue and turns the
 * answer into a User for the listener. A user object under "response" counts as success, and its
 * raw JSON is kept for getUserJson(). Any other "response" is read as a SimpleResult, whose
 * message goes to getMessage(). Network failures go to errorListener instead of the listener.
 */
package com.solnovik.confpal.c.model.ws;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.solnovik.confpal.c.AgendaPop;
import com.solnovik.confpal.c.Constants;
import com.solnovik.confpal.c.model.SimpleResult;
import com.solnovik.confpal.c.model.User;
import com.solnovik.confpal.c.util.JSONUtil;
import com.solnovik.confpal.c.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Signs a user in: the server answers {"response": {"user": {...}}}, or an error result. The
 * listener gets the user, or null with the server's reason in getMessage().
 */
public class LoginWS extends WSBean {
	private String userJson;
	private String message;

	public String getUserJson() {
		return userJson;
	}

	public String getMessage() {
		return message;
	}

	public LoginWS(final String email, final String password, final Response.Listener<User> listener,
			final Response.ErrorListener errorListener) {
		setTsId(-1);
		StringRequest request = new StringRequest(Request.Method.POST, VolleyUtil.getUrl(Constants.URL_LOGIN),
			new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					setRetJson(response);
					JSONObject obj = getJsonObj();
					JSONObject jsonObjResponse = obj == null ? null : obj.optJSONObject("response");
					User user = jsonObjResponse == null ? null : getOneUserDirectly(jsonObjResponse);
					if (user != null) {
						// Kept as the raw text of the "user" object, beside the parsed User.
						userJson = jsonObjResponse.optJSONObject("user").toString();
					} else if (jsonObjResponse != null) {
						SimpleResult result = new SimpleResult();
						JSONUtil.setMethodsValue(result, jsonObjResponse);
						message = result.getMessage();
					}
					// Called for every answer that arrives; an answer that is not JSON, or has no
					// "response", gives null with getMessage() still null.
					listener.onResponse(user);
				}
			}, errorListener) {

			@Override
			public Map<String, String> getHeaders() {
				return VolleyUtil.getHeaders();
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("email", email);
				params.put("password", password);
				return params;
			}
		};
		// This allows a 30 s timeout and one retry; with the default backoff multiplier of 1, the
		// retry's timeout grows to 30000 + 30000 x 1 = 60000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleyUtil.getInstance(AgendaPop.getAppContext()).addToRequestQueue(request);
	}
}
