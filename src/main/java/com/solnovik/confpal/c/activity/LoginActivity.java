/*
 * Signs a user in by email and password through LoginWS. On success it makes that user the
 * app-wide signed-in user and saves the server's user JSON, so AgendaPop restores it at the next
 * start. It then sends the push token again for that user, starts loading the user's connection
 * requests, and closes. It opens SettingsActivity first when the redirect extra asks for it. A
 * refused sign-in or a failed request shows a toast and leaves the screen open.
 */
package com.solnovik.confpal.c.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solnovik.confpal.c.AgendaPop;
import com.solnovik.confpal.c.DataLoader;
import com.solnovik.confpal.c.R;
import com.solnovik.confpal.c.firebase.MyFirebaseInstanceIDService;
import com.solnovik.confpal.c.model.User;
import com.solnovik.confpal.c.model.ws.LoginWS;

import java.util.List;

/**
 * Sign-in: on success the user is remembered, the push token is sent again for that user, the
 * user's connection requests are loaded, and the redirect extra "profileSettings" opens
 * SettingsActivity.
 */
public class LoginActivity extends BaseActivity {
	public static final String LOG_PREFIX_CONFPAL = "LoginActivity";

	private EditText emailET;
	private EditText passwordET;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initialize(savedInstanceState, R.layout.login, -1);
		emailET = findViewById(R.id.loginEmailET);
		passwordET = findViewById(R.id.loginPasswordET);
		findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn();
			}
		});
	}

	private void signIn() {
		String email = emailET.getText().toString().trim();
		String password = passwordET.getText().toString();
		// The email is trimmed but the password is not, so a password of spaces still counts as
		// given.
		if (email.length() == 0 || password.length() == 0) {
			Toast.makeText(this, R.string.txt_EnterEmailPassword, Toast.LENGTH_LONG).show();
			return;
		}
		// A one-slot array lets the listener reach the LoginWS built here, to read its message and
		// user JSON.
		final LoginWS[] login = new LoginWS[1];
		login[0] = new LoginWS(email, password, new Response.Listener<User>() {
			@Override
			public void onResponse(User signedIn) {
				// A null user means the server refused the sign-in; the LoginWS message tells why.
				if (signedIn == null) {
					Toast.makeText(LoginActivity.this, login[0].getMessage(), Toast.LENGTH_LONG).show();
					return;
				}
				BaseActivity.user = signedIn;
				mSP.edit().putString(AgendaPop.PREF_USER, login[0].getUserJson()).apply();
				new MyFirebaseInstanceIDService().sendRegistrationToServer(LoginActivity.this, "login");
				// the user's connection requests, for the Attendees menu's count; a failed load is ignored
				DataLoader.sloadConnRequest(signedIn.getId(), new Response.Listener<List>() {
					@Override
					public void onResponse(List list) {
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
				if ("profileSettings".equals(thisIntent.getStringExtra("com.solnovik.confpal.c.activity.redirect")))
					startActivity(new Intent(LoginActivity.this, SettingsActivity.class));
				// Settings is started before finishing, so going back from it skips the sign-in
				// screen.
				finish();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// String.valueOf shows a null message as the text "null" instead of failing.
				Toast.makeText(LoginActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
			}
		});
	}
}
