package com.solnovik.confpal.c;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solnovik.confpal.c.activity.BaseActivity;
import com.solnovik.confpal.c.model.Timestamp;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric against TestServer; each test starts a new app with an empty
 * store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startServer() throws Exception {
		// Once per test class; every test of the class uses the same server.
		TestServer.start();
	}

	@After
	public void resetServer() {
		// Keeps what one test set up on the server from reaching the next.
		TestServer.reset();
	}

	/** Runs the main looper until cond holds (10 s at most). */
	public static void idleUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			// Fails the test instead of hanging when cond never holds.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs posted main-thread work, where Volley delivers its responses.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// Gives Volley's network threads time to finish between passes.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper for ms, for what may still arrive. */
	public static void idleFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		// Always lasts the full ms, even when nothing arrives.
		idleUntil(() -> System.currentTimeMillis() >= end);
	}

	/** The app's data check, with the server reporting changes; returns once all lists have loaded. */
	public static void loadFromServer() {
		// the app's own check at start must not see the changes
		idleUntil(() -> TestServer.requests.stream().anyMatch(r -> r.startsWith("ws/dataStatus")));
		Timestamp none = new Timestamp();
		none.setId(137);
		// Id 137 is saved with no sync time, so the wait below ends only once this check stores
		// the server's.
		Configuration.saveSyncTimestamp(none);
		// From here on the server reports changes, so the check loads every list.
		TestServer.changes = 1;
		BaseActivity.checkStatusResource();
		idleUntil(() -> TestServer.SYNC_TIME.equals(Configuration.findTimestampForDataWithId(137)));
		// Back to no changes, so later checks in the test load nothing.
		TestServer.changes = 0;
	}

	/** The app's action log, a row "action|objectId|detail" each. */
	public static List<String> logged() {
		List<String> rows = new ArrayList<>();
		Context app = RuntimeEnvironment.getApplication();
		// Reads the app's database file directly, not through Configuration.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(Configuration.DB_NAME).getPath(), null, 0);
				Cursor c = db.rawQuery("SELECT action, objectId, detail FROM action_log", null)) {
			while (c.moveToNext())
				rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
		}
		return rows;
	}

	/** Taps row pos; returns the intent of the screen it opened, or null. */
	public static Intent tap(Activity activity, ListView list, int pos) {
		// The view is null, so the list's click handling must not need it; pos also serves as the
		// row id.
		list.performItemClick(null, pos, pos);
		// Takes the intent off the started list, so the next call sees only a later start.
		return shadowOf(activity).getNextStartedActivity();
	}

	public static List<String> rows(ListView list) {
		return rows(list, 0);
	}

	/**
	 * Each row's text: [separator], or the name with the count shown beside it; rows get waitMs
	 * to fill in what they load.
	 */
	public static List<String> rows(ListView list, long waitMs) {
		List<View> views = new ArrayList<>();
		// All views are made before waiting, so the loads they start run side by side.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			views.add(list.getAdapter().getView(i, null, list));
		idleFor(waitMs);
		List<String> rows = new ArrayList<>();
		for (View row : views) {
			TextView separator = row.findViewById(R.id.separatorTV);
			TextView count = row.findViewById(R.id.txt_Counts);
			String text = ((TextView) row.findViewById(R.id.homeNameTV)).getText().toString();
			// A visible separator takes the place of the name. A visible count is trimmed and
			// added: name "Inbox" with count " 3 " gives "Inbox(3)".
			if (separator != null && separator.getVisibility() == View.VISIBLE)
				text = "[" + separator.getText() + "]";
			else if (count != null && count.getVisibility() == View.VISIBLE)
				text += "(" + count.getText().toString().trim() + ")";
			rows.add(text);
		}
		return rows;
	}
}
