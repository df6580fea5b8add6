/*
 * Drives AnnouncementActivity through Robolectric against announcements served by TestServer. Each
 * test puts the server's answers, loads them into the app's store with loadFromServer, builds the
 * activity, then reads or taps its rows through the AppTestBase helpers. Together the tests fix
 * several behaviours: newest-first order, the unread mark and how it clears, where a tap leads for
 * each announcement type, and what a tap logs. They also cover the intro shown when nothing is
 * posted, cancelling the notification named in the start intent, and the refresh on resume.
 */
package com.solnovik.confpal.c.activity;

import static com.solnovik.confpal.c.TestServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solnovik.confpal.c.AppTestBase;
import com.solnovik.confpal.c.Configuration;
import com.solnovik.confpal.c.R;
import com.solnovik.confpal.c.TestServer;
import com.solnovik.confpal.c.model.Attendee;
import com.solnovik.confpal.c.model.Exhibitor;
import com.solnovik.confpal.c.model.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class AnnouncementActivityTest extends AppTestBase {
	/**
	 * Prefix of every intent extra key the activities read and write, so each extra is looked up
	 * as X plus its short name.
	 */
	private static final String X = "com.solnovik.confpal.c.activity.";
	private static final String WELCOME = "{'id':1,'type':0,'subject':'Welcome','body':'Hello <i>all</i>','updateTime':'2026-12-01 09:00:00'}";

	private static ListView list(AnnouncementActivity a) {
		return a.findViewById(R.id.announcementView);
	}

	/**
	 * An announcement counts as unread when its row's left image is visible. A new row view is
	 * built from the adapter on each call, so the check shows the state at that moment.
	 */
	private static boolean unread(AnnouncementActivity a, int pos) {
		return list(a).getAdapter().getView(pos, null, list(a)).findViewById(R.id.listItemLeftIV).getVisibility() == View.VISIBLE;
	}

	@Test
	public void rowsMarkUnreadAndATapReadsLogsAndOpensThePage() {
		// Welcome is updated at 09:00 and Keynote at 08:00, so Welcome is expected in row 0 and
		// Keynote in row 1.
		TestServer.answers.put("announcements", json("[" + WELCOME + ",{'id':2,'type':1,'objectId':11,'subject':'Keynote',"
				+ "'body':'Room A','updateTime':'2026-12-01 08:00:00'}]"));
		loadFromServer();
		ActivityController<AnnouncementActivity> c = Robolectric.buildActivity(AnnouncementActivity.class).setup();
		AnnouncementActivity a = c.get();
		assertEquals("Announcements", a.getActionBar().getTitle());
		// The row shows the body with its markup rendered away (Hello all), while the tap below
		// hands the page the raw body with its tags.
		assertEquals("Welcome\nHello all\nPosted at 2026-12-01 09:00:00", rows(list(a)).get(0).trim());
		assertTrue(unread(a, 0) && unread(a, 1));

		Intent page = tap(a, list(a), 0);
		assertEquals(HomeDetailWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("Welcome", page.getStringExtra(X + "title"));
		assertEquals("Hello <i>all</i>", page.getStringExtra(X + "content"));
		assertTrue(logged().contains("announcement click|1|Welcome"));

		// Pausing and resuming re-reads the read state: only the tapped Welcome has lost its mark,
		// and Keynote stays counted as new by the store.
		c.pause().resume();
		assertTrue(!unread(a, 0) && unread(a, 1));
		assertEquals(1, Configuration.loadNewAnnouncements().size());
	}

	@Test
	public void aTapOpensTheLinkedItem() {
		// The updateTime values 4, 3, 2 and 1 put these in rows 0 to 3 in the order listed. Types
		// 1, 2 and 3 link by objectId to a session, an attendee and an exhibitor, and the last one
		// links to session 99, which no answer holds.
		TestServer.answers.put("announcements", json("[{'id':2,'type':1,'objectId':11,'subject':'S','updateTime':'4'},"
				+ "{'id':3,'type':2,'objectId':21,'subject':'A','updateTime':'3'},{'id':4,'type':3,'objectId':31,'subject':'E','updateTime':'2'},"
				+ "{'id':5,'type':1,'objectId':99,'subject':'Gone','updateTime':'1'}]"));
		TestServer.answers.put("sessions", json("[{'id':11,'name':'Opening'}]"));
		TestServer.answers.put("attendees", json("[{'id':21,'userId':7,'firstName':'Ada','lastName':'Lee'}]"));
		TestServer.answers.put("exhibitors", json("[{'id':31,'name':'Acme'}]"));
		loadFromServer();
		AnnouncementActivity a = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();

		// Each type opens its own screen with the linked model passed as a serializable extra:
		// session 11 as program, attendee 21 as attendee and exhibitor 31 as exhibitor.
		assertEquals("Opening", ((Session) tap(a, list(a), 0).getSerializableExtra(X + "program")).getName());
		Intent attendee = tap(a, list(a), 1);
		assertEquals(AttendeeDetailActivity.class.getName(), attendee.getComponent().getClassName());
		assertEquals("Lee", ((Attendee) attendee.getSerializableExtra(X + "attendee")).getLastName());
		assertEquals("Acme", ((Exhibitor) tap(a, list(a), 2).getSerializableExtra(X + "exhibitor")).getName());

		// A link to a missing item starts no screen, yet the click is still logged, with type and
		// objectId as 1-99 in place of the subject. After all four taps no announcement remains
		// new.
		assertNull(tap(a, list(a), 3));
		assertTrue(logged().contains("announcement click|5|1-99"));
		assertEquals(0, Configuration.loadNewAnnouncements().size());
	}

	@Test
	public void noAnnouncementsShowsTheIntro() {
		// No announcements answer is put, so TestServer serves an empty list and the activity
		// shows the configured announcementIntro in a dialog.
		TestServer.answers.put("configs", json("[{'name':'announcementIntro','value':'News will appear here'}]"));
		loadFromServer();
		Robolectric.buildActivity(AnnouncementActivity.class).setup();
		assertEquals("News will appear here", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aNoticeIdCancelsThatNotification() {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new Notification.Builder(app).setSmallIcon(R.drawable.icon).build();
		nm.notify(101, n);
		nm.notify(100, n);
		// Two notifications are posted but the start intent names only 101, so that one must go
		// and 100 must remain.
		Robolectric.buildActivity(AnnouncementActivity.class, new Intent().putExtra(X + "noticeId", 101)).setup();
		assertNull(shadowOf(nm).getNotification(101));
		assertNotNull(shadowOf(nm).getNotification(100));
	}

	@Test
	public void aResumeShowsAnnouncementsThatCameMeanwhile() {
		TestServer.answers.put("announcements", json("[" + WELCOME + "]"));
		loadFromServer();
		ActivityController<AnnouncementActivity> c = Robolectric.buildActivity(AnnouncementActivity.class).setup();
		// The second answer adds Lunch at 12:00 with no type. The already built activity has to
		// pick it up on resume alone, with Lunch, being newest, in row 0.
		TestServer.answers.put("announcements", json("[" + WELCOME + ",{'id':6,'subject':'Lunch','updateTime':'2026-12-01 12:00:00'}]"));
		loadFromServer();
		c.pause().resume();
		assertEquals(2, rows(list(c.get())).size());
		assertTrue(rows(list(c.get())).get(0).startsWith("Lunch"));
	}
}
