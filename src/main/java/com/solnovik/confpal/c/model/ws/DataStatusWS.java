/*
 * Sends one POST asking the server how many changes it has since the stored timestamp for data id
 * 137, and passes that count to the caller's listener. The constructor builds and queues the
 * request at once. The response handler copies the change count, the since value and the server
 * sync time into static fields, so every instance sees the values of the latest response that set
 * them. updateSyncTimeStamp saves whatever syncTimeStamp holds, so it belongs after a successful
 * response.
 */
package com.solnovik.confpal.c.model.ws;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solnovik.confpal.c.AgendaPop;
import com.solnovik.confpal.c.Configuration;
import com.solnovik.confpal.c.model.Timestamp;
import com.solnovik.confpal.c.util.JSONUtil;
import com.solnovik.confpal.c.util.StringUtil;
import com.solnovik.confpal.c.util.VolleyUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Checks whether there are changes on the server.
 */
public class DataStatusWS extends WSBean {
	public static final String LOG_PREFIX_CONFPAL = "DataStatusWS";
    
    /**
     * Static, so values outlive the instance that set them; syncTimeStamp is an empty string until
     * a response has been parsed.
     */
    private static int changes = 0;
    private static String syncTimeStamp = "";
    private static String timeStamp = "";
    public int getChanges() {
		return changes;
	}
	private void setChanges(int changes) {
		DataStatusWS.changes = changes;
	}
	public String getSyncTimeStamp() {
		return syncTimeStamp;
	}
	public void setSyncTimeStamp(String timeStamp) {
		syncTimeStamp = timeStamp;
	}
	private String getTimeStamp() {
		return timeStamp;
	}
	private void setTimeStamp(String timeStamp) {
		DataStatusWS.timeStamp = timeStamp;
	}
	public DataStatusWS(String url,final Response.Listener<Integer> listener, final Response.ErrorListener errorListener) {
		// Set first: WSBean.setRetJson only reads syncTime when tsId is above -1, and
		// updateSyncTimeStamp saves under the same id.
		setTsId(137);
    	String timeStamp = Configuration.findTimestampForDataWithId(getTsId());
    	// Spaces become '+' so the value survives as a query parameter, e.g. a stored "a b" is
    	// sent as "&timestamp=a+b"; with nothing stored the parameter is sent empty.
    	if (StringUtil.isNotEmpty(timeStamp))
    		url += "&timestamp="+timeStamp.replaceAll(" ", "+");
    	else
    		url += "&timestamp=";
    	

        StringRequest request = new StringRequest(Request.Method.POST, VolleyUtil.getUrl(url),
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                	setRetJson(response);
                	final JSONObject obj = JSONUtil.getJSONObject(response);                		
            		if (obj != null) {
	                	try {
	                		JSONObject jsonObjResponse = obj.getJSONObject("response");
	                		// getInt and getString throw on a missing key, so any absent field
	                		// sends the caller 0, the same as a response with no changes; fields
	                		// set before the failing one keep their new values.
	                		setChanges(jsonObjResponse.getInt("changes"));
	                		setTimeStamp(jsonObjResponse.getString("since"));
	                		setSyncTimeStamp(jsonObjResponse.getString("syncTime"));
	                	} catch (Exception ex) {
							Log.e(LOG_PREFIX_CONFPAL, "(1) Error passing json:"+response);
                    		listener.onResponse(0);
                    		return;
	                	}
            		} else {
						Log.e(LOG_PREFIX_CONFPAL, "(2) Error passing obj: "+response);
                		listener.onResponse(0);
                		return;
            		}
                	listener.onResponse(getChanges());
            	}
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                	errorListener.onErrorResponse(error);
                }
            }) {


            @Override
            public Map<String, String> getHeaders()
            {
            	return VolleyUtil.getHeaders();
            }
        };
        // 30 s first timeout and one retry; with Volley's default backoff multiplier of 1 the
        // retry allows up to 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getInstance(AgendaPop.getAppContext()).addToRequestQueue(request);
    }

	public void updateSyncTimeStamp(){
		Timestamp ts = new Timestamp();
		ts.setId(137);
		ts.setData(DataStatusWS.class.getSimpleName());
		ts.setSyncTime(getSyncTimeStamp());
		Configuration.saveSyncTimestamp(ts);
	}

}
