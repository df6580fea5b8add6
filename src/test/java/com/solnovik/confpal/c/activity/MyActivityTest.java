/*
 * Checks the rows of MyActivity, the personal menu, against served configuration, one user and one
 * presentation. It covers which rows show signed out and signed in, which screen and extras each
 * row's tap starts, and which icon each notes row takes. Each test builds a fresh activity with
 * start(), so the rows are built with the user set just before.
 */
package com.solnovik.confpal.c.activity;

import static com.solnovik.confpal.c.TestServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.solnovik.confpal.c.AppTestBase;
import com.solnovik.confpal.c.Configuration;
import com.solnovik.confpal.c.R;
import com.solnovik.confpal.c.TestServer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MyActivityTest extends AppTestBase {
	private static final String X = "com.solnovik.confpal.c.activity.";

	@Before
	public void serveConference() {
		TestServer.answers.put("configs", json("[{'name':'myStuffTabLabel','value':'Mine'},{'name':'supportCheckIn','value':'1'},"
				+ "{'name':'slideDownloadNeedLogin','value':'1'},{'name':'newProgramTabIcon','value':'session'},"
				+ "{'name':'newAttendeesTabIcon','value':'speakers'}]"));
		// User 7 has exhibitorId 3. Signed in as this user, the list gains My Meetings, Meetings
		// with My Team and the two slides rows.
		TestServer.answers.put("users", json("[{'id':7,'firstName':'Ada','lastName':'Lee','exhibitorId':3}]"));
		TestServer.answers.put("presentations", json("[{'id':1,'sessionId':1,'name':'Slides'}]"));
		loadFromServer();
	}

	private MyActivity start() {
		return Robolectric.buildActivity(MyActivity.class).setup().get();
	}

	private ListView list(MyActivity a) {
		return a.findViewById(R.id.myListView);
	}

	@Test
	public void rowsFollowConfigurationAndSignIn() {
		MyActivity a = start();
		assertEquals("Mine", a.getActionBar().getTitle());
		// Signed out, neither meetings nor slides rows appear, though supportCheckIn and
		// slideDownloadNeedLogin are both served as 1.
		assertEquals(Arrays.asList("My Settings", "[Activities]", "My Schedule", "My Checked-in Sessions", "[Notes]",
				"My Session Notes", "My People Notes", "My Exhibitor Notes"), rows(list(a)));

		BaseActivity.user = Configuration.findUserById(7);
		assertEquals(Arrays.asList("My Settings", "[Activities]", "My Schedule", "My Checked-in Sessions", "My Meetings",
				"Meetings with My Team", "All Downloadable Slides", "My Downloaded Slides", "[Notes]",
				"My Session Notes", "My People Notes", "My Exhibitor Notes"), rows(list(start())));
	}

	@Test
	public void tapOpensTheRowsScreen() {
		BaseActivity.user = Configuration.findUserById(7);
		MyActivity a = start();
		assertEquals(SettingsActivity.class.getName(), tap(a, list(a), 0).getComponent().getClassName());
		assertNull(tap(a, list(a), 1));

		// Row 5 is Meetings with My Team: it opens MyMeetingActivity with exhibitorstaff true and
		// paramForMy 1, titled with the row text.
		Intent team = tap(a, list(a), 5);
		assertEquals(MyMeetingActivity.class.getName(), team.getComponent().getClassName());
		assertTrue(team.getBooleanExtra(X + "exhibitorstaff", false));
		assertEquals(1, team.getIntExtra(X + "paramForMy", 0));
		assertEquals("Meetings with My Team", team.getStringExtra(X + "title"));

		Intent slides = tap(a, list(a), 6);
		assertEquals(PresentationListActivity.class.getName(), slides.getComponent().getClassName());
		assertEquals("All Downloadable Slides", slides.getStringExtra(X + "title"));

		// Row 10 is My People Notes, which opens the notes list with type 2.
		Intent notes = tap(a, list(a), 10);
		assertEquals(MyNotesListActivity.class.getName(), notes.getComponent().getClassName());
		assertEquals(2, notes.getIntExtra(X + "type", 0));
	}

	@Test
	public void settingsWhileSignedOutOpensLogin() {
		MyActivity a = start();
		Intent login = tap(a, list(a), 0);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Settings needs a signed-in user, so the tap goes to login carrying profileSettings, the
		// redirect that LoginActivity follows to settings after a success.
		assertEquals("profileSettings", login.getStringExtra(X + "redirect"));
	}

	@Test
	public void notesIconsFollowTheirOwnConfiguredIcon() {
		MyActivity a = start();
		// In the signed-out list, rows 5 to 7 are the notes rows. Session notes take
		// newProgramTabIcon (session), people notes take newAttendeesTabIcon (speakers), and
		// exhibitor notes keep my_sponsor_notes.
		assertEquals(R.drawable.session, icon(a, 5));
		assertEquals(R.drawable.speakers, icon(a, 6));
		assertEquals(R.drawable.my_sponsor_notes, icon(a, 7));
	}

	private int icon(MyActivity a, int pos) {
		ImageView iv = list(a).getAdapter().getView(pos, null, list(a)).findViewById(R.id.listItemLeftIV);
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}
}
