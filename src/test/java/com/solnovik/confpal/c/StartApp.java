package com.solnovik.confpal.c;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnovik.confpal.c.activity.BaseActivity;
import com.solnovik.confpal.c.activity.LoginActivity;
import com.solnovik.confpal.c.firebase.MyFirebaseInstanceIDService;
import com.solnovik.confpal.c.firebase.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android would, under Robolectric, against the conference server given by the
 * property server (default the stand-in's address). Refreshes the push token, signs in through
 * LoginActivity with the properties email and password when given, and prints each launcher
 * screen with its rows; then hands the property push (key=value pairs, comma-separated; several
 * messages separated by ';') to the push service and prints the notifications it posts, opening
 * each as a tap would.
 * Run: mvn -q test-compile exec:java [-Dserver=http://127.0.0.1:8080/] [-Demail=... -Dpassword=...] [-Dpush=...]
 */
public class StartApp {

	public static void main(String[] args) {
		// Runs under JUnit so Robolectric can set up the Android environment.
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		// Exit status 1 on any failure.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {

		@BeforeClass
		public static void pointAtServer() {
			// Set before the test starts the app, so every request of the run goes to the chosen
			// server.
			ConfForApp.serverUrl = System.getProperty("server", ConfForApp.serverUrl);
		}

		@Test
		public void run() throws Exception {
			// the data check that the app ran at start
			AppTestBase.idleUntil(() -> Configuration.findTimestampForDataWithId(137) != null);

			// as Firebase does on a first run
			Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();

			String email = System.getProperty("email");
			if (email != null) {
				// setup() takes the screen through create, start and resume, as a launch would.
				LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
				((EditText) login.findViewById(R.id.loginEmailET)).setText(email);
				((EditText) login.findViewById(R.id.loginPasswordET)).setText(System.getProperty("password", ""));
				login.findViewById(R.id.loginBtn).performClick();
				// Ends when the screen finishes on success, or when a toast shows on refusal.
				AppTestBase.idleUntil(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
				System.out.println(login.isFinishing() ? "signed in as " + BaseActivity.getUserFullName(BaseActivity.user)
						: "not signed in: " + ShadowToast.getTextOfLatestToast());
			}

			Context app = RuntimeEnvironment.getApplication();
			// Every launcher screen of the app's own package.
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
				Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
				Activity a = Robolectric.buildActivity(screen).setup().get();
				System.out.println("== " + a.getActionBar().getTitle());
				// The first child of the content view must be the list, or the cast throws.
				ListView list = (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
				// Rows get 1 s to fill in what they load.
				for (String row : AppTestBase.rows(list, 1000))
					System.out.println("   " + row.replace('\n', ' '));
			}

			String push = System.getProperty("push");
			if (push != null) {
				NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
				// "a=1,b=2;c=3" gives two messages: the first with keys a and b, the second with
				// c.
				for (String message : push.split(";")) {
					Map<String, String> data = new HashMap<>();
					for (String pair : message.split(","))
						data.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
					// Counted before, so the wait ends once this message posts something.
					int before = nm.getActiveNotifications().length;
					Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
					long end = System.currentTimeMillis() + 3000;
					// At most 3 s. A message that posts nothing lets the loop move on.
					AppTestBase.idleUntil(() -> nm.getActiveNotifications().length > before || System.currentTimeMillis() > end);
				}
				System.out.println("== notifications: " + nm.getActiveNotifications().length);
				for (StatusBarNotification posted : nm.getActiveNotifications()) {
					Notification n = posted.getNotification();
					// a tap on it: the screen it opens, and what that screen shows when it is one text
					Intent opens = Shadows.shadowOf(n.contentIntent).getSavedIntent();
					Activity opened = Robolectric.buildActivity(Class.forName(opens.getComponent().getClassName())
							.asSubclass(Activity.class), opens).setup().get();
					View shown = ((ViewGroup) opened.findViewById(android.R.id.content)).getChildAt(0);
					// The id the notification was posted with.
					System.out.println("   " + posted.getId() + ": " + n.extras.getString(Notification.EXTRA_TITLE) + " | "
							+ n.extras.getString(Notification.EXTRA_TEXT) + " -> " + opens.getComponent().getShortClassName()
							+ (shown instanceof TextView ? ": " + ((TextView) shown).getText() : ""));
				}
			}
		}
	}
}
