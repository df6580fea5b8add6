/*
 * Feeds Firebase messages to MyFirebaseMessagingService and a token refresh to
 * MyFirebaseInstanceIDService, then checks what reaches the server and which notifications are
 * posted. serve() signs in user 7 and loads users, attendees, requests, chat groups and an
 * announcement. push() hands a data map to the service and waits for a notification id, while text
 * and opens read a notification's title, text and the intent its tap starts. The tests cover
 * announcements, connection requests and acceptances, chats, pushes for another conference and
 * unknown types.
 */
package com.solnovik.confpal.c.firebase;

import static com.solnovik.confpal.c.TestServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.solnovik.confpal.c.AppTestBase;
import com.solnovik.confpal.c.Configuration;
import com.solnovik.confpal.c.R;
import com.solnovik.confpal.c.TestServer;
import com.solnovik.confpal.c.activity.AttendeeDetailActivity;
import com.solnovik.confpal.c.activity.BaseActivity;
import com.solnovik.confpal.c.activity.ChatMsgActivity;
import com.solnovik.confpal.c.model.Attendee;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestBase {
	private static final String X = "com.solnovik.confpal.c.activity.";
	/**
	 * One announcement, loaded by serve(), so the store starts with one new announcement.
	 */
	private static final String ANNOUNCEMENT = "{'id':1,'subject':'Hi','updateTime':'1'}";

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Signs in user 7 and loads the conference. */
	private static void serve() {
		BaseActivity.user = new com.solnovik.confpal.c.model.User();
		BaseActivity.user.setId(7);
		TestServer.answers.put("users", json("[{'id':7,'firstName':'Ada','lastName':'Lee'},{'id':8,'firstName':'Ben','lastName':'Okafor'}]"));
		// Attendee 22 belongs to user 8, so a push from user 8 opens that attendee.
		TestServer.answers.put("attendees", json("[{'id':22,'userId':8,'firstName':'Ben','lastName':'Okafor'}]"));
		TestServer.answers.put("connRequests", json("[{'id':1,'fromUserId':8,'toUserId':7}]"));
		// Group 81 is type 3, and group 82 is type 1 with 3 new messages; the two make chat pushes
		// show in different forms.
		TestServer.answers.put("chatGroups", json("[{'id':81,'name':'Ada and Ben','type':3,'newMsgs':1},{'id':82,'name':'Team','type':1,'newMsgs':3}]"));
		TestServer.answers.put("announcements", json("[" + ANNOUNCEMENT + "]"));
		loadFromServer();
	}

	/** Hands a push to the app as Firebase would; returns notification id once posted. */
	private static Notification push(int id, String... data) {
		// data alternates keys and values, so it needs an even length; an odd one fails at data[i
		// + 1].
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < data.length; i += 2)
			map.put(data[i], data[i + 1]);
		// Each push goes to a newly created service instance.
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(map));
		// A negative id means no notification is expected. The helper idles 300 ms so any work the
		// push started can finish, then returns null and leaves the caller to check the
		// notification count.
		if (id < 0) {
			idleFor(300);
			return null;
		}
		idleUntil(() -> shadowOf(notifications()).getNotification(id) != null);
		Notification n = shadowOf(notifications()).getNotification(id);
		// All notifications are cancelled once read, so a later push with the same id is waited
		// for afresh and the count checks start from zero.
		notifications().cancelAll();
		return n;
	}

	private static String text(Notification n) {
		// Title and text are joined by |; a missing part shows as null.
		return n.extras.getString(Notification.EXTRA_TITLE) + "|" + n.extras.getString(Notification.EXTRA_TEXT);
	}

	private static Intent opens(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void aTokenRefreshReachesTheServer() {
		Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
		String token = FirebaseInstanceId.getInstance().getToken();
		// No one is signed in here, so the token goes to the server with userid=0.
		assertEquals(token, BaseActivity.mSP.getString("kPushToken", null));
		idleUntil(() -> TestServer.requests.stream().anyMatch(r -> r.startsWith("ws/pushToken") && r.contains("token=" + token)
				&& r.contains("userid=0&") && r.contains("confid=1&") && r.contains("action=update&") && r.contains("app=confpal&")));
	}

	@Test
	public void anAnnouncementPostsItsTitleOrTheCount() {
		serve();
		assertEquals("Pushed|Body", text(push(101, "notificationType", "announcement", "confId", "1", "messageTitle", "Pushed", "messageBody", "Body")));
		// The second push comes after the server gains a second announcement, and its notification
		// counts the new ones instead of showing the pushed title.
		TestServer.answers.put("announcements", json("[" + ANNOUNCEMENT + ",{'id':2,'subject':'Lunch','updateTime':'2'}]"));
		Notification n = push(101, "notificationType", "announcement", "confId", "1", "messageTitle", "Pushed", "messageBody", "Body");
		assertEquals("New Announcements|2 new announcements", text(n));
		assertEquals("com.solnovik.confpal.c.activity.AnnouncementActivity", opens(n).getComponent().getClassName());
	}

	@Test
	public void aConnectionRequestOpensTheSender() {
		serve();
		Notification n = push(100, "notificationType", "connRequest", "confId", "1", "fromUserId", "8", "toUserId", "7", "messageBody", "Let's talk");
		// The title names the sender by user 8's first and last name, and the notification id
		// travels in the intent as noticeId.
		assertEquals("Connection request from Ben Okafor|Let's talk", text(n));
		assertEquals(AttendeeDetailActivity.class.getName(), opens(n).getComponent().getClassName());
		assertEquals(22, ((Attendee) opens(n).getSerializableExtra(X + "attendee")).getId());
		assertEquals(100, opens(n).getIntExtra(X + "noticeId", 0));
		// A request addressed to user 9, not the signed-in user 7, posts nothing.
		push(-1, "notificationType", "connRequest", "confId", "1", "fromUserId", "8", "toUserId", "9");
		assertEquals(0, shadowOf(notifications()).size());
	}

	@Test
	public void anAcceptedConnectionOpensTheSender() {
		serve();
		Notification request = push(100, "notificationType", "connRequest", "confId", "1", "fromUserId", "8", "toUserId", "7", "messageBody", "hi");
		Notification n = push(102, "notificationType", "connAccept", "confId", "1", "fromUserId", "8", "toUserId", "7");
		assertEquals("Connection accepted by Ben Okafor", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(102, opens(n).getIntExtra(X + "noticeId", 0));
		// the request notification shown before still opens as a request
		assertEquals(100, opens(request).getIntExtra(X + "noticeId", 0));
	}

	@Test
	public void aChatMessageOpensTheChat() {
		serve();
		Notification n = push(103, "notificationType", "chat", "confId", "1", "fromUserId", "8", "chatGroupId", "81", "messageBody", "hi");
		assertEquals("Ben Okafor|hi", text(n));
		assertEquals(ChatMsgActivity.class.getName(), opens(n).getComponent().getClassName());
		assertEquals("Ada and Ben", opens(n).getStringExtra(X + "name"));
		assertEquals(81, opens(n).getIntExtra(X + "chat_group_id", 0));

		// For the type 1 group the title is the group's name, and the text prefixes the message
		// with its newMsgs count 3 and the sender.
		n = push(103, "notificationType", "chat", "confId", "1", "fromUserId", "8", "chatGroupId", "82", "messageBody", "hi");
		assertEquals("Team|[3]Ben Okafor: hi", text(n));
		// this notification's intent names only the chat group
		ChatMsgActivity chat = Robolectric.buildActivity(ChatMsgActivity.class, opens(n)).setup().get();
		// The chat screen finds the name Team from the group id alone.
		assertEquals("Team", ((TextView) chat.findViewById(R.id.detailTV)).getText().toString());
	}

	@Test
	public void aPushForAnotherConferencePostsAndLoadsNothing() {
		serve();
		// Requests made while serving are cleared so that only what the push itself sends is
		// checked.
		TestServer.requests.clear();
		push(-1, "notificationType", "announcement", "confId", "2", "messageTitle", "T", "messageBody", "B");
		assertEquals(0, shadowOf(notifications()).size());
		assertTrue(TestServer.requests.stream().noneMatch(r -> r.startsWith("ws/announcements")));
	}

	@Test
	public void anUnknownTypePostsNothing() {
		serve();
		push(-1, "notificationType", "poll", "confId", "1");
		assertEquals(0, shadowOf(notifications()).size());
		// The unknown push must leave the store unchanged: the one announcement from serve() is
		// still new.
		assertEquals(1, Configuration.loadNewAnnouncements().size());
	}
}
