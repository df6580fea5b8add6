/*
 * Signs in through LoginActivity's form against a TestServer login answer and checks both
 * outcomes. A success stores the user, loads that user's connection requests, registers the push
 * token, follows the redirect extra to settings and survives an app restart. A refused or
 * incomplete sign-in keeps the screen open and shows the reason.
 */
package com.solnovik.confpal.c.activity;

import static com.solnovik.confpal.c.TestServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.solnovik.confpal.c.AppTestBase;
import com.solnovik.confpal.c.Configuration;
import com.solnovik.confpal.c.R;
import com.solnovik.confpal.c.TestServer;
import com.solnovik.confpal.c.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

	/**
	 * Every sign-in starts with redirect profileSettings, the value that sends a success on to
	 * SettingsActivity.
	 */
	private static LoginActivity signIn(String email, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("com.solnovik.confpal.c.activity.redirect", "profileSettings")).setup().get();
		((EditText) a.findViewById(R.id.loginEmailET)).setText(email);
		((EditText) a.findViewById(R.id.loginPasswordET)).setText(password);
		a.findViewById(R.id.loginBtn).performClick();
		return a;
	}

	@Test
	public void aSignInIsRememberedAndOpensSettings() {
		// The login answer is a JSON object, so TestServer returns it whole as the response
		// instead of wrapping it as a list.
		TestServer.answers.put("login", json("{'user':{'id':7,'firstName':'Ada','lastName':'Lee'}}"));
		TestServer.answers.put("connRequests", json("[{'id':1,'fromUserId':8,'toUserId':7},{'id':2,'fromUserId':9,'toUserId':7}]"));
		LoginActivity a = signIn("ada@example.org", "ada-pass");
		// the Attendees menu's count of incoming requests reads them from the store
		idleUntil(() -> Configuration.loadConnectionRequestsForUser(7).size() == 2);
		idleUntil(() -> TestServer.requests.stream().anyMatch(r -> r.startsWith("ws/pushToken") && r.contains("userid=7")));
		// Email and password go out form-encoded, with @ as %40 and each pair ended by &.
		assertTrue(TestServer.requests.stream().anyMatch(r -> r.startsWith("ws/login")
				&& r.contains("email=ada%40example.org&") && r.contains("password=ada-pass&")));
		assertEquals("Ada", BaseActivity.user.getFirstName());
		assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		// a new start of the app
		BaseActivity.user = new User();
		// Re-running the application's onCreate with a blank user must restore user 7 from what
		// the sign-in saved.
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(7, BaseActivity.user.getId());
	}

	@Test
	public void aRefusedOrEmptySignInStays() {
		signIn("ada@example.org", "");
		assertEquals("Enter your email and password", ShadowToast.getTextOfLatestToast());

		TestServer.answers.put("login", json("{'result':1,'message':'wrong email or password'}"));
		LoginActivity a = signIn("ada@example.org", "nope");
		idleUntil(() -> "wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, BaseActivity.user.getId());
		assertFalse(a.isFinishing());
		// Only the second attempt reached the server; the empty password was stopped before any
		// request.
		assertEquals(1, TestServer.requests.stream().filter(r -> r.startsWith("ws/login")).count());
	}
}
