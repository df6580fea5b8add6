package com.solnovik.confpal.c.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solnovik.confpal.c.Constants;
import com.solnovik.confpal.c.DataLoader;
import com.solnovik.confpal.c.model.Conference;
import com.solnovik.confpal.c.model.User;
import com.solnovik.confpal.c.model.ws.DataStatusWS;

/**
 * Base of every screen: the app-wide state (the signed-in user, the conference, the preferences)
 * and what all screens share.
 */
public class BaseActivity extends Activity {
	public static final String LOG_PREFIX_CONFPAL = "BaseActivity";

	// id 0 means nobody is signed in
	public static User user;
	public static Conference conference;
	public static SharedPreferences mSP;

	protected ActionBar actionBar;
	protected Intent thisIntent;
	protected int paramForMy;
	protected String paramTitle;

	/**
	 * Shows layoutRes, titled with titleRes (with -1, the title extra), and reads the extras every
	 * screen takes. False when there is no conference to show.
	 */
	protected boolean initialize(Bundle savedInstanceState, int layoutRes, int titleRes) {
		setContentView(layoutRes);
		// Screens call initialize right after super.onCreate, because they read thisIntent
		// afterwards.
		thisIntent = getIntent();
		paramForMy = thisIntent.getIntExtra("com.solnovik.confpal.c.activity.paramForMy", 0);
		paramTitle = thisIntent.getStringExtra("com.solnovik.confpal.c.activity.title");
		actionBar = getActionBar();
		if (actionBar != null)
			actionBar.setTitle(titleRes > 0 ? getString(titleRes) : paramTitle);
		return conference != null;
	}

	public static String getDeviceInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
	}

	public static String getUserFullName(User user) {
		if (user == null)
			return "";
		String first = user.getFirstName() == null ? "" : user.getFirstName();
		String last = user.getLastName() == null ? "" : user.getLastName();
		// Trimmed, so a missing first or last name leaves no stray space; a null user gives "".
		return (first + " " + last).trim();
	}

	/**
	 * The id of the drawable with this name, or -1 when there is none.
	 */
	public int getResIdByName(String name) {
		int id = name == null ? 0 : getResources().getIdentifier(name, "drawable", getPackageName());
		// getIdentifier answers 0 when no drawable has the name; that and a null name both become
		// -1.
		return id > 0 ? id : -1;
	}

	/**
	 * Asks the server whether the conference's data changed since the last check; when it did,
	 * reloads it into the store.
	 */
	public static void checkStatusResource() {
		// Held in an array so the listener can reach its own DataStatusWS and hand it on for
		// saving the sync time.
		final DataStatusWS[] status = new DataStatusWS[1];
		status[0] = new DataStatusWS(Constants.URL_DATA_STATUS + conference.getId(),
				new Response.Listener<Integer>() {
			@Override
			public void onResponse(Integer changes) {
				// Only a positive change count reloads; 0 leaves the store as it is.
				if (changes > 0)
					DataLoader.loadConference(status[0]);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed check is only logged; the store keeps its data.
				Log.e(LOG_PREFIX_CONFPAL, "data check failed: " + error);
			}
		});
	}
}
