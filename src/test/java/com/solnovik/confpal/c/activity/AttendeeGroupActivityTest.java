/*
 * Checks the attendee menu of AttendeeGroupActivity, built from served configuration, badges,
 * groups, connection requests and chat groups. The @Before signs in user 7, loads one data set and
 * builds the activity. Each test then reads the list's rows, icons and counts, or taps rows and
 * inspects the intent started. Row positions in the taps follow the row list asserted first.
 */
package com.solnovik.confpal.c.activity;

import static com.solnovik.confpal.c.TestServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnovik.confpal.c.AppTestBase;
import com.solnovik.confpal.c.R;
import com.solnovik.confpal.c.TestServer;
import com.solnovik.confpal.c.model.User;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AttendeeGroupActivityTest extends AppTestBase {
	private static final String X = "com.solnovik.confpal.c.activity.";
	private AttendeeGroupActivity a;
	private ListView list;

	@Before
	public void signInAndServe() {
		// User 7 is the addressee of both served connection requests, which makes the incoming
		// count 2.
		BaseActivity.user = new User();
		BaseActivity.user.setId(7);
		TestServer.answers.put("configs", json("[{'name':'attendeeTabLabel','value':'People'},{'name':'allAttendeesLabel','value':'Everyone'},"
				+ "{'name':'speakersLabel','value':'Talks'},{'name':'supportMessaging','value':'1'},{'name':'groupSectionLabel','value':'Groups'}]"));
		TestServer.answers.put("badges", json("[{'id':1,'dname':'VIP','sname':'vip','icon':'speakers'},{'id':2,'dname':'Press','sname':'press','icon':'nosuch'}]"));
		TestServer.answers.put("groups", json("[{'id':5,'name':'Hikers','description':'Walks'}]"));
		TestServer.answers.put("connRequests", json("[{'id':1,'fromUserId':8,'toUserId':7},{'id':2,'fromUserId':9,'toUserId':7}]"));
		// newMsgs 3 and 2 add up to the 5 shown on the Active Chats row.
		TestServer.answers.put("chatGroups", json("[{'id':40,'type':3,'newMsgs':3},{'id':41,'type':1,'newMsgs':2}]"));
		loadFromServer();
		a = Robolectric.buildActivity(AttendeeGroupActivity.class).setup().get();
		list = a.findViewById(R.id.attendeeGroupView);
	}

	@Test
	public void rowsComeFromConfigurationBadgesAndGroups() {
		assertEquals("People", a.getActionBar().getTitle());
		// Bracketed entries are section rows, the second named by the served groupSectionLabel.
		// Badges follow in served order after My Favorites.
		assertEquals(Arrays.asList("[Browse by]", "Everyone", "Speakers", "Active Chats", "My Favorites", "VIP", "Press",
				"My Contacts", "Incoming Requests(2)", "Outgoing Requests", "[Groups]", "Hikers"), rows(list));
		// Badge VIP names the icon speakers and gets that drawable; Press names an icon with no
		// drawable and falls back to all_attendees.
		assertEquals(R.drawable.speakers, icon(5));
		assertEquals(R.drawable.all_attendees, icon(6));

		TextView chats = list.getAdapter().getView(3, null, list).findViewById(R.id.txt_Counts);
		// The count is shown after the row is built, so the test waits for it to become visible
		// before reading its text.
		idleUntil(() -> chats.getVisibility() == View.VISIBLE);
		assertEquals("  5", chats.getText().toString());
	}

	private int icon(int pos) {
		ImageView iv = list.getAdapter().getView(pos, null, list).findViewById(R.id.listItemLeftIV);
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tapOpensTheFilteredList() {
		// A badge row filters the attendee list by group 7 and the badge's sname, titles it with
		// dname and logs the tap as attendees|0|VIP.
		Intent badge = tap(a, list, 5);
		assertEquals(AttendeeListActivity.class.getName(), badge.getComponent().getClassName());
		assertEquals(7, badge.getIntExtra(X + "group", -1));
		assertEquals("vip", badge.getStringExtra(X + "badge"));
		assertEquals("VIP", badge.getStringExtra(X + "title"));
		assertEquals(0, badge.getIntExtra(X + "paramForMy", -1));
		assertTrue(logged().contains("attendees|0|VIP"));

		// The Hikers row passes group 6, with the group's own id 5 as member_group and its
		// description.
		Intent group = tap(a, list, 11);
		assertEquals(6, group.getIntExtra(X + "group", -1));
		assertEquals(5, group.getIntExtra(X + "member_group", -1));
		assertEquals("Walks", group.getStringExtra(X + "group_desc"));

		// Speakers opens group 1, and the request rows open the contact list on tab 1 for incoming
		// and tab 2 for outgoing. The header row opens nothing.
		assertEquals(1, tap(a, list, 2).getIntExtra(X + "group", -1));
		Intent incoming = tap(a, list, 8);
		assertEquals(ContactListActivity.class.getName(), incoming.getComponent().getClassName());
		assertEquals(1, incoming.getIntExtra(X + "tabParam", -1));
		assertEquals(2, tap(a, list, 9).getIntExtra(X + "tabParam", -1));
		assertEquals(ChatListActivity.class.getName(), tap(a, list, 3).getComponent().getClassName());
		assertNull(tap(a, list, 0));
	}
}
