/*
 * Keeps the device's Firebase push token in shared preferences under "kPushToken" and registers it
 * with the server. onTokenRefresh stores each refreshed token and then calls
 * sendRegistrationToServer with action "update". That method reads the token back from
 * preferences, makes a new one when the stored value is empty, and queues a form POST with the
 * user, conference, token, app key, package name and action. Both methods share the static
 * BaseActivity.mSP handle and open it if it is still null. The POST body reads BaseActivity.user
 * and BaseActivity.conference when Volley builds the request, so both must be set by then.
 */
package com.solnovik.confpal.c.firebase;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.solnovik.confpal.c.AgendaPop;
import com.solnovik.confpal.c.ConfForApp;
import com.solnovik.confpal.c.Configuration;
import com.solnovik.confpal.c.Constants;
import com.solnovik.confpal.c.activity.BaseActivity;
import com.solnovik.confpal.c.model.SimpleResult;
import com.solnovik.confpal.c.model.ws.WSBean;
import com.solnovik.confpal.c.util.JSONUtil;
import com.solnovik.confpal.c.util.VolleyUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static String LOG_PREFIX_CONFPAL = "MyFirebaseInstanceID";

    public MyFirebaseInstanceIDService() {
    }

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        final String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // A null token means none is available yet, so nothing is stored or sent and the stored
        // token keeps its old value.
        if (refreshedToken == null)
            return;

        if (BaseActivity.mSP == null) {
            BaseActivity.mSP = getApplicationContext().getSharedPreferences(ConfForApp.APP_CONF_NAME, Context.MODE_PRIVATE);
        }
        if(BaseActivity.mSP == null)
            return;

        // The token is stored before the send because sendRegistrationToServer takes no token
        // argument and reads it back from preferences.
        BaseActivity.mSP.edit().putString("kPushToken", refreshedToken).apply();
        sendRegistrationToServer(getApplicationContext(), "update");
    }

    // send token to server
    public void sendRegistrationToServer(Context c, final String action) {
        if (BaseActivity.mSP == null) {
            BaseActivity.mSP = c.getSharedPreferences(ConfForApp.APP_CONF_NAME, Context.MODE_PRIVATE);
        }
        final String _token_str;
        // The empty default sends both a missing key and a cleared token down the path that makes
        // a new token.
        String apptoken = BaseActivity.mSP.getString("kPushToken", "");
        if (apptoken.length() == 0) {
            try{
                // Deleting the instance ID first makes the following getToken call produce a new
                // token. A failure here is only logged, and getToken is still tried.
                FirebaseInstanceId.getInstance().deleteInstanceId();
            }catch (Exception e) {
                Log.e(LOG_PREFIX_CONFPAL, "FirebaseInstanceId.getInstance().deleteInstanceId() exception: " + e.getLocalizedMessage());
            }
            String _newtoken = FirebaseInstanceId.getInstance().getToken();
            if (_newtoken == null || _newtoken.length() == 0) {
                Log.e(LOG_PREFIX_CONFPAL, "sendRegistratoToServer new token is null");
                // Writing a blank keeps the stored token empty, so the next call tries to make a
                // token again instead of sending a stale one.
                BaseActivity.mSP.edit().putString("kPushToken", "").apply();
                return;
            }
            BaseActivity.mSP.edit().putString("kPushToken", _newtoken).apply();
            apptoken = _newtoken;
        }
        // The final copy lets the anonymous request's getParams capture the token that was chosen
        // above.
        _token_str = apptoken;

        Configuration.logAction("send device token", "0", _token_str, BaseActivity.getDeviceInfo());

        StringRequest sr = new StringRequest(Request.Method.POST,
                VolleyUtil.getUrl(Constants.URL_PREFIX_PUSH_TOKEN), new Response.Listener<String>() {
            public void onResponse(String response) {
                if (response != null) {
                    WSBean wsBean = new WSBean(response);
                    wsBean.setRetJson(response);

                    final JSONObject respObj = wsBean.getJsonObj();

                    if (respObj != null) {
                        try {
                            final JSONObject jobj = respObj.getJSONObject("response");
                            SimpleResult m = new SimpleResult();
                            JSONUtil.setMethodsValue(m, jobj);
                            // A nonzero result in the "response" object is treated as a
                            // server-side failure. It is only logged, and nothing is retried or
                            // cleared.
                            if (m.getResult() != 0) {
                                Log.e(LOG_PREFIX_CONFPAL, "sendRegistrationToServer error: " + m.getMessage());
                            }
                        } catch (Exception e) {
                            Log.e(LOG_PREFIX_CONFPAL, "sendRegistrationToServer " +
                                    "parse respObj error " + e.getLocalizedMessage());
                        }
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(LOG_PREFIX_CONFPAL, "sendRegistrationToServer error:" + error.getLocalizedMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return VolleyUtil.getHeaders();
            }


            @Override
            protected Map<String, String> getParams() {
                String appKeyName = ConfForApp.APP_KEYNAME;
                // Generic builds use the key name saved in preferences, falling back to the
                // built-in APP_KEYNAME when none was saved.
                if (ConfForApp.isGenericApp) {
                    appKeyName = BaseActivity.mSP.getString("kAppKeyName", ConfForApp.APP_KEYNAME);
                }
                String appKey = "";
                try {
                    // If encoding fails, appKey stays an empty string and the request is still
                    // sent.
                    appKey = URLEncoder.encode(appKeyName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Log.e(LOG_PREFIX_CONFPAL, "APP Keyname encoding error: " + e.getMessage());
                    e.printStackTrace();
                }
                Map<String, String> params = new HashMap<>();
                params.put("userid", "" + BaseActivity.user.getId());
                params.put("confid", "" + BaseActivity.conference.getId());
                params.put("token", _token_str);
                params.put("app", appKey);
                params.put("appid", ConfForApp.packageName);
                params.put("action", action);
                return params;
            }
        };
        // Each attempt times out after 30 seconds, with one retry. With the default backoff
        // multiplier of 1, the retry's timeout grows to 60 seconds.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                30*1000,
                1,  // one retry
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        // The request goes on the queue built from the application context, not from c, so it does
        // not depend on the caller's context staying alive.
        VolleyUtil.getInstance(AgendaPop.getAppContext()).addToRequestQueue(sr);
    }

}
