package com.solnovik.confpal.c;

import android.app.Application;
import android.content.Context;

import com.solnovik.confpal.c.activity.BaseActivity;
import com.solnovik.confpal.c.model.Conference;
import com.solnovik.confpal.c.model.User;
import com.solnovik.confpal.c.util.JSONUtil;

import org.json.JSONObject;

/**
 * The application: keeps its context, sets up the conference and the remembered user, and checks
 * the server for new data once at start.
 */
public class AgendaPop extends Application {
	// preference holding the signed-in user's JSON
	public static final String PREF_USER = "kUser";

	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else: Configuration.db() opens its database on this context, and the
		// data check below writes to the store through it.
		appContext = this;
		// Must come before the remembered user is read, because that read uses these preferences.
		BaseActivity.mSP = getSharedPreferences(ConfForApp.APP_CONF_NAME, Context.MODE_PRIVATE);

		BaseActivity.conference = new Conference();
		BaseActivity.conference.setId(ConfForApp.CONF_ID);

		// user id 0 means nobody is signed in
		BaseActivity.user = new User();
		JSONObject remembered = JSONUtil.getJSONObject(BaseActivity.mSP.getString(PREF_USER, null));
		// Only a remembered user fills the new User; otherwise it keeps its defaults.
		if (remembered != null)
			JSONUtil.setMethodsValue(BaseActivity.user, remembered);

		// Runs last, because the reload reads the conference id set above and the user's id.
		BaseActivity.checkStatusResource();
	}
}
