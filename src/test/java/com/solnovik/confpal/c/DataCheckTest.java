/*
 * Checks the app's data check against TestServer. When changes are reported, each list is loaded
 * into the local store and its sync time is saved. With no changes nothing is loaded, and a list
 * that fails leaves the check pending.
 */
package com.solnovik.confpal.c;

import static com.solnovik.confpal.c.TestServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnovik.confpal.c.activity.BaseActivity;
import com.solnovik.confpal.c.model.User;

import org.junit.Test;

public class DataCheckTest extends AppTestBase {

	private static boolean asked(String request) {
		return TestServer.requests.stream().anyMatch(r -> r.startsWith(request));
	}

	@Test
	public void changesLoadTheListsIntoTheStore() {
		// A signed-in user is set so that the chat group request carries userid=7.
		BaseActivity.user = new User();
		BaseActivity.user.setId(7);
		TestServer.answers.put("sessions", json("[{'id':11,'name':'Opening'}]"));
		TestServer.answers.put("users", json("[{'id':7,'firstName':'Ada','lastName':'Lee','exhibitorId':3}]"));
		// One request goes to user 7 and one comes from user 7; only one is expected back for user
		// 7.
		TestServer.answers.put("connRequests", json("[{'id':1,'fromUserId':8,'toUserId':7},{'id':2,'fromUserId':7,'toUserId':8}]"));
		TestServer.answers.put("chatGroups", json("[{'id':40,'newMsgs':3}]"));
		loadFromServer();

		assertEquals("Opening", Configuration.findSessionById(11).getName());
		assertTrue(Configuration.userIsAnExhibitor(7));
		assertEquals(1, Configuration.loadConnectionRequestsForUser(7).size());
		assertEquals(3, Configuration.getNewMsgCount());
		assertEquals(TestServer.SYNC_TIME, Configuration.findTimestampForDataWithId(DataLoader.TS_SESSIONS));
		// The trailing space closes the startsWith match, so a request with userid=70 would not
		// pass.
		assertTrue(asked("ws/chatGroups?confid=1&userid=7 "));

		// the next check sends the saved sync time
		BaseActivity.checkStatusResource();
		idleUntil(() -> asked("ws/dataStatus?confid=1&timestamp=2026-12-01+10:00:00"));
	}

	@Test
	public void noChangesLoadsNothing() {
		BaseActivity.checkStatusResource();
		idleUntil(() -> asked("ws/dataStatus"));
		idleFor(300);
		assertTrue(TestServer.requests.stream().allMatch(r -> r.startsWith("ws/dataStatus")));
		assertNull(Configuration.findTimestampForDataWithId(137));
	}

	@Test
	public void aListThatFailsLeavesTheCheckToBeDoneAgain() {
		// A plain-text answer makes the sessions list fail to load.
		TestServer.answers.put("sessions", "Service Unavailable");
		TestServer.changes = 1;
		BaseActivity.checkStatusResource();
		// Waits for two other lists to finish, then a little longer, so that the sessions outcome
		// is settled before the asserts.
		idleUntil(() -> Configuration.findTimestampForDataWithId(DataLoader.TS_PRESENTATIONS) != null
				&& Configuration.findTimestampForDataWithId(DataLoader.TS_CONFIGS) != null);
		idleFor(300);
		assertNull(Configuration.findTimestampForDataWithId(DataLoader.TS_SESSIONS));
		// The timestamp that loadFromServer waits on stays unset as well.
		assertNull(Configuration.findTimestampForDataWithId(137));
	}
}
