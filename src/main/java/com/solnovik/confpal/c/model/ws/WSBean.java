/*
 * Base for the web-service classes. It keeps the raw response, the object parsed from it, a
 * timestamp id and the sync time taken from response.syncTime. Subclasses set tsId before calling
 * setRetJson, because the parse only looks for syncTime when tsId is above -1.
 */
package com.solnovik.confpal.c.model.ws;

import android.util.Log;

import com.solnovik.confpal.c.model.User;
import com.solnovik.confpal.c.util.JSONUtil;

import org.json.JSONObject;

public class WSBean {
	public static final String LOG_PREFIX_CONFPAL = "WSBean";
    private boolean timeout = false;
    private String retJson = null;
    private int tsId;
    // field for a few call backs
    protected String syncTime = null;
    private JSONObject jsonObj = null;
	
    public WSBean() {
    }
    
    /**
     * Stores the string without parsing, so getJsonObj stays null and syncTime is not read.
     */
    public WSBean(final String json) {
    	setRetJson(json, false);
    }
    
    public boolean isTimeout() {
		return timeout;
	}

	public void setTimeout(boolean timeout) {
		this.timeout = timeout;
	}

	public String getRetJson() {
		return retJson;
	}

	public int getTsId() {
		return tsId;
	}

	public void setTsId(int tsId) {
		this.tsId = tsId;
	}

	public void setRetJson(String retJson) {
		setRetJson(retJson,true);
	}

	private void setRetJson(String retJson,final boolean parse) {
		this.retJson = retJson;
		// A null body is recorded as a timeout.
		if (this.retJson == null)
			setTimeout(true);
		else {
			//Grab call back data when need and have set proper tsId
			if (parse) {
				jsonObj = JSONUtil.getJSONObject(retJson);
				if (jsonObj != null  && tsId > -1){
					JSONObject jsonObjResponse=null;
					try {
						// When the "response" key is missing, this logs and returns. jsonObj is
						// already set by then, and syncTime keeps its earlier value.
						jsonObjResponse = jsonObj.getJSONObject("response");
					} catch (Exception ex) {
						Log.e(LOG_PREFIX_CONFPAL,
								"Error for "+this.getClass().getSimpleName()+" json parsing, ex:" + ex.toString() + ", json:" + retJson);
						return;
					}
					try {
						syncTime = jsonObjResponse.getString("syncTime");
					} catch (Exception ex) {
						//When failed, we need to handle individually in postProcess().
					}
				}
			}
		}
	}
	
	public String getSyncTime() {
		return syncTime;
	}
	
	public JSONObject getJsonObj(){
		return jsonObj;
	}
	
	/**
	 * Reads obj.user.response.user. A missing level makes getJSONObject throw, so the result is
	 * null. If filling fails after the User was created, the partly filled user is returned
	 * instead of null.
	 */
	protected User getOneUser(final JSONObject obj){
		User user = null;
		try {
        	JSONObject jsonObjUser = obj.getJSONObject("user");
        	if (jsonObjUser != null) {
            	JSONObject jsonObjResponse = jsonObjUser.getJSONObject("response");
            	if (jsonObjResponse != null) {
            		JSONObject jsonObjUser2 = jsonObjResponse.getJSONObject("user");
                	if (jsonObjUser2 != null) {
                		user = new User();
    					JSONUtil.setMethodsValue(user, jsonObjUser2);
	                	
	            	}
            	}
        	}
    	} catch (Exception ex) {
    	}
		return user;
	}
	
	/**
	 * Same as getOneUser but reads obj.user directly, with the same null and partly filled
	 * results.
	 */
	protected User getOneUserDirectly(final JSONObject obj){
		User user = null;
		try {
        	JSONObject jsonObjUser = obj.getJSONObject("user");
        	if (jsonObjUser != null) {
        		user = new User();
    			JSONUtil.setMethodsValue(user, jsonObjUser);
        	}
    	} catch (Exception ex) {
    	}
		return user;
	}
}
