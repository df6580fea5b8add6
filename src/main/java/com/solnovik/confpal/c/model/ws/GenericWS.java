/*
 * Fetches a JSON list from the server, or reads it from an already parsed object, and turns each
 * array element into a new instance of classType by reflection. The network constructors append
 * the stored timestamp for tsId, queue a POST and, on success, fill list, let subclasses adjust
 * each bean through postProcessOneBean, then save the server's sync time through postProcess
 * before handing the list to the listener. A failed parse gives the listener null, and a transport
 * failure goes to the error listener. The JSONObject constructor does the same parsing
 * synchronously, without a request, listener or saved sync time.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenericWS<T> extends WSBean{
	public static final String LOG_PREFIX_CONFPAL = "GenericWS";

    private Class<T> classType;
    
    /**
     * Beans of the latest parse; null until a parse starts, and it can hold a partial list after
     * an element fails (see the loop).
     */
    private List<T> list = null;
    
	public List<T> getList() {
		return list;
	}
	private Class<T> getClassType() {
		return classType;
	}


    
    /**
     * A tsId of -1 or below leaves out the timestamp parameter and stops both WSBean and
     * postProcess from reading or saving a sync time; any other id reads the stored timestamp now
     * and saves the new one after a good response.
     */
    public GenericWS(String url,
    		final String root,
    		final Class<T> classType,
    		final int tsId,
            final Response.Listener<List> listener,
            final Response.ErrorListener errorListener) {
    	setTsId(tsId);
    	this.classType = classType;
    	
    	if (tsId > -1) {
	    	String timeStamp = Configuration.findTimestampForDataWithId(tsId);
	    	if (StringUtil.isNotEmpty(timeStamp))
	    		url += "&timestamp="+timeStamp.replaceAll(" ", "+");
	    	else
	    		url += "&timestamp=";
    	}
    	
	    final String finalUrl = url;
        StringRequest request = new StringRequest(Request.Method.POST, VolleyUtil.getUrl(url),
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Must run before getJsonObj: setRetJson parses the body and fills syncTime,
                    // and without it getJsonObj would return the previous object, null for a new
                    // instance.
                    setRetJson(response);
            		final JSONObject obj = getJsonObj();
                	final String className = classType.getSimpleName();
            		if (obj != null) {
	                	try {
	                		JSONObject jsonObjResponse = obj.getJSONObject("response");
	                		final JSONArray jsonArray = jsonObjResponse.getJSONArray(root);

	                		// Assigned before the loop, so an exception at element i leaves
	                		// elements 0 to i-1 reachable through getList while the listener gets
	                		// null; with three items where the second fails, getList holds one
	                		// bean.
	                		list = new ArrayList<T>();
	                		for (int i = 0; i < jsonArray.length(); i++) {
	                			JSONObject jsonObj = jsonArray.getJSONObject(i);
	                			// Needs an accessible no-argument constructor; otherwise the
	                			// exception lands in the catch and the listener receives null.
	                			T bean = classType.newInstance();
	        					JSONUtil.setMethodsValue(bean, jsonObj);
	        					// Subclass hook, run after reflection has filled the bean and
	        					// before it joins the list; an exception from it fails the whole
	        					// response.
	        					postProcessOneBean(jsonObj,bean);
	        					list.add(bean);
	                		}
	                		
	                		// Reached only after every element is parsed, so no sync time is saved
	                		// for a response that failed part way.
	                		postProcess(jsonObjResponse);
	            		} catch (Exception ex) {
					// Covers a missing "response" or root key, a non-object element and bean
					// construction or filling errors alike.
					Log.e(LOG_PREFIX_CONFPAL,"Error for GenericWS "+className+" json parsing: json:"+response+" url:"+finalUrl+" Error: "+ex.getLocalizedMessage());
		                    listener.onResponse(null);
		                    return;
		            	}
	                	// Outside the try, so a failure in the listener is not reported to it as a
	                	// second, null response. An empty array gives an empty list, not null; null
	                	// always means the response could not be used.
	                	listener.onResponse(list);
	            	} else {
				Log.e(LOG_PREFIX_CONFPAL,"Error for cast json to GenericWS obj: "+className+",json "+response);
	                listener.onResponse(null);
	            	}
	            }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
		    Log.e(LOG_PREFIX_CONFPAL,"Error from Response.ErrorListener: "+error.getLocalizedMessage());
                	errorListener.onErrorResponse(error);
                }
            }) {


            @Override
            public Map<String, String> getHeaders()
            {
            	return VolleyUtil.getHeaders();
            }
        };
        // 30 s first timeout and one retry, which with the default backoff multiplier of 1 allows
        // up to 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getInstance(AgendaPop.getAppContext()).addToRequestQueue(request);
    }
    
    /**
     * Reads the list from response->dataRoot->root when dataRoot is given,
     * otherwise from response->root.
     */
    public GenericWS(String url,
    		final String root,
    		final String dataRoot,
    		final Class<T> classType,
    		final int tsId,
            final Response.Listener<List> listener,
            final Response.ErrorListener errorListener) {
    	setTsId(tsId);
    	this.classType = classType;
    	
    	if (tsId > -1) {
	    	String timeStamp = Configuration.findTimestampForDataWithId(tsId);
	    	if (StringUtil.isNotEmpty(timeStamp))
	    		url += "&timestamp="+timeStamp.replaceAll(" ", "+");
	    	else
	    		url += "&timestamp=";
    	}
    	
	    final String finalUrl = url;
        StringRequest request = new StringRequest(Request.Method.POST, VolleyUtil.getUrl(url),
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    setRetJson(response);
            		final JSONObject obj = getJsonObj();
                	final String className = classType.getSimpleName();
            		if (obj != null) {
	                	try {
	                		JSONObject jsonObjResponse = obj.getJSONObject("response");
	                    	// For example, with dataRoot "data" and root "items" the array is read
	                    	// from {"response":{"data":{"items":[...]}}}; a missing dataRoot key
	                    	// throws and the listener gets null.
	                    	if (dataRoot != null){
	                    		jsonObjResponse = jsonObjResponse.getJSONObject(dataRoot);
	                    	}
	                		final JSONArray jsonArray = jsonObjResponse.getJSONArray(root);

	                		list = new ArrayList<T>();
	                		for (int i = 0; i < jsonArray.length(); i++) {
	                			JSONObject jsonObj = jsonArray.getJSONObject(i);
	                			T bean = classType.newInstance();
	        					JSONUtil.setMethodsValue(bean, jsonObj);
	        					postProcessOneBean(jsonObj,bean);
	        					list.add(bean);
	                		}
	                		
	                		// Receives the dataRoot object, but the sync time it saves was read by
	                		// WSBean from the outer response object.
	                		postProcess(jsonObjResponse);
	            		} catch (Exception ex) {
					Log.e(LOG_PREFIX_CONFPAL,"Error for GenericWS "+className+" json parsing: json:"+response+" url:"+finalUrl+" Error: "+ex.getLocalizedMessage());
		                    listener.onResponse(null);
		                    return;
		            	}
	                	listener.onResponse(list);
	            	} else {
				Log.e(LOG_PREFIX_CONFPAL,"Error for cast json to GenericWS obj: "+className+",json "+response);
	                listener.onResponse(null);
	            	}
	            }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
		    Log.e(LOG_PREFIX_CONFPAL,"Error from Response.ErrorListener: "+error.getLocalizedMessage());
                	errorListener.onErrorResponse(error);
                }
            }) {


            @Override
            public Map<String, String> getHeaders()
            {
            	return VolleyUtil.getHeaders();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getInstance(AgendaPop.getAppContext()).addToRequestQueue(request);
    }
    
    public GenericWS(String url,
    		final Map<String, String> values,
    		final String root,
    		final Class<T> classType,
    		final int tsId,
            final Response.Listener<List> listener,
            final Response.ErrorListener errorListener) {
    	// Captured before the timestamp is appended, so failure logs show the URL without it; this
    	// variant's parse log also leaves out the exception message.
    	final String finalUrl = url;
    	setTsId(tsId);
    	this.classType = classType;
    	
    	if (tsId > -1) {
	    	String timeStamp = Configuration.findTimestampForDataWithId(tsId);
	    	if (StringUtil.isNotEmpty(timeStamp))
	    		url += "&timestamp="+timeStamp.replaceAll(" ", "+");
	    	else
	    		url += "&timestamp=";
    	}
        StringRequest request = new StringRequest(Request.Method.POST, VolleyUtil.getUrl(url),
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    setRetJson(response);
            		final JSONObject obj = getJsonObj();
                	final String className = classType.getSimpleName();
            		if (obj != null) {
	                	try {
	                		JSONObject jsonObjResponse = obj.getJSONObject("response");
	                		JSONArray jsonArray = jsonObjResponse.getJSONArray(root);
	                		
	                		list = new ArrayList<T>();
	                		for (int i = 0; i < jsonArray.length(); i++) {
	                			JSONObject jsonObj = jsonArray.getJSONObject(i);
	                			T bean = classType.newInstance();
	        					JSONUtil.setMethodsValue(bean, jsonObj);
	        					postProcessOneBean(jsonObj,bean);
	        					list.add(bean);
	                		}
	                		
	                		postProcess(jsonObjResponse);
	                		
	            		} catch (Exception ex) {
							Log.e(LOG_PREFIX_CONFPAL,"Error for GenericWS "+className+" json parsing: json:"+response+" url:"+finalUrl);
		                    listener.onResponse(null);
		                    return;
		            	}
	                	listener.onResponse(list);
	            	} else {
						Log.e(LOG_PREFIX_CONFPAL,"Error for cast json to GenericWS obj: "+className+",json "+response);
		                listener.onResponse(null);
	            	}
	            }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
		    		Log.e(LOG_PREFIX_CONFPAL,"Error from Response.ErrorListener: "+error.getLocalizedMessage());
                	errorListener.onErrorResponse(error);
                }
            }) {

			@Override
            public Map<String, String> getHeaders()
            {
            	return VolleyUtil.getHeaders();
            }
			
    		// Form parameters sent with the POST
            @Override
            protected Map<String, String> getParams() {
                return values;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getInstance(AgendaPop.getAppContext()).addToRequestQueue(request);
    }

    /**
     * Reads obj[root] directly, with no "response" wrapper. tsId is never set here and postProcess
     * is not called, so nothing is saved. Failures are only logged, leaving list null or partly
     * filled, so callers must check getList.
     */
    public GenericWS(final JSONObject obj, final String root,final Class<T> classType) {
    	this.classType = classType;
    	final String className = classType.getSimpleName();
		if (obj != null) {
        	try {
        		final JSONArray jsonArray = obj.getJSONArray(root);

        		list = new ArrayList<T>();
        		for (int i = 0; i < jsonArray.length(); i++) {
        			JSONObject jsonObj = jsonArray.getJSONObject(i);
        			T bean = classType.newInstance();
					JSONUtil.setMethodsValue(bean, jsonObj);
					postProcessOneBean(jsonObj,bean);
					list.add(bean);
        		}
    		} catch (Exception ex) {
				Log.e(LOG_PREFIX_CONFPAL,"Error for GenericWS "+className+" json parsing: json:"+obj);
        	}
    	} else {
			Log.e(LOG_PREFIX_CONFPAL,"Error for cast json to GenericWS obj: "+className+",json "+obj);
    	}
    	
    }
    
    /**
     * Does not read its argument; it uses syncTime, which WSBean took from response.syncTime while
     * parsing.
     */
    private void postProcess(JSONObject obj){
    	if (getTsId() > -1) {
	    	String syncTime = getSyncTime();
	        // An absent or empty syncTime leaves the stored timestamp unchanged, so the next
	        // request sends the old one again.
	        if (!StringUtil.isEmpty(syncTime) && list != null){//Only update syncTime when list is not null
				Timestamp timestamp = new Timestamp();
				timestamp.setId(getTsId());
				timestamp.setData(getClassType().getSimpleName());
				timestamp.setSyncTime(syncTime);
				Configuration.saveSyncTimestamp(timestamp);
	        }
    	}

    }
    
    /**
     * Default does nothing; subclasses override it to copy fields that reflection does not set.
     */
    protected void postProcessOneBean(final JSONObject jsonObj, T t){
    }

}
