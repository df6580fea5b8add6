package com.solnovik.confpal.c;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solnovik.confpal.c.activity.BaseActivity;
import com.solnovik.confpal.c.model.Announcement;
import com.solnovik.confpal.c.model.Attendee;
import com.solnovik.confpal.c.model.Badges;
import com.solnovik.confpal.c.model.Config;
import com.solnovik.confpal.c.model.ConnRequest;
import com.solnovik.confpal.c.model.Exhibitor;
import com.solnovik.confpal.c.model.Group;
import com.solnovik.confpal.c.model.Presentation;
import com.solnovik.confpal.c.model.Session;
import com.solnovik.confpal.c.model.User;
import com.solnovik.confpal.c.model.ws.DataStatusWS;
import com.solnovik.confpal.c.model.ws.GenericWS;

import java.util.List;

/**
 * Loads lists from the server through GenericWS into the store, then hands each list to the
 * caller (null when it could not be loaded).
 */
public class DataLoader {
	public static final String LOG_PREFIX_CONFPAL = "DataLoader";

	// Ids of the sync times saved for the conference's lists (DataStatusWS uses 137). A user's
	// own lists are always loaded whole, with no timestamp.
	public static final int TS_CONFIGS = 1;
	public static final int TS_ANNOUNCEMENTS = 2;
	public static final int TS_SESSIONS = 3;
	public static final int TS_ATTENDEES = 4;
	public static final int TS_EXHIBITORS = 5;
	public static final int TS_USERS = 6;
	public static final int TS_BADGES = 7;
	public static final int TS_GROUPS = 8;
	public static final int TS_PRESENTATIONS = 9;

	/**
	 * Not routed through load(), because saveAnnouncements keeps each announcement's read status.
	 */
	public static void sloadAnnouncements(int confId, final Response.Listener<List> listener,
			Response.ErrorListener errorListener) {
		new GenericWS<Announcement>(Constants.URL_ANNOUNCEMENTS + confId, Constants.ROOT_ANNOUNCEMENTS,
				Announcement.class, TS_ANNOUNCEMENTS, new Response.Listener<List>() {
			@Override
			public void onResponse(List list) {
				if (list != null)
					Configuration.saveAnnouncements(list);
				listener.onResponse(list);
			}
		}, errorListener);
	}

	/**
	 * The connection requests to the user; they replace the user's requests in the store.
	 */
	public static void sloadConnRequest(int userId, Response.Listener<List> listener,
			Response.ErrorListener errorListener) {
		// toUserId owns these rows, so a reload drops requests to this user that the server no
		// longer lists.
		load(Constants.URL_CONN_REQUESTS + BaseActivity.conference.getId() + "&userid=" + userId,
				Constants.ROOT_CONN_REQUESTS, ConnRequest.class, -1, Configuration.TABLE_CONN_REQUEST,
				"toUserId", userId, listener, errorListener);
	}

	/**
	 * The chat groups the user is a member of; they replace the user's chat groups in the store.
	 */
	public static void sloadChatGroups(int userId, Response.Listener<List> listener,
			Response.ErrorListener errorListener) {
		// userId owns these rows, so a reload drops groups the user has left on the server.
		load(Constants.URL_CHAT_GROUPS + BaseActivity.conference.getId() + "&userid=" + userId,
				Constants.ROOT_CHAT_GROUPS, Group.class, -1, Configuration.TABLE_CHAT_GROUP,
				"userId", userId, listener, errorListener);
	}

	/**
	 * Reloads all lists of the conference (and of the signed-in user) after the data check found
	 * changes; once every list has loaded, the check's sync time is saved.
	 */
	public static void loadConference(final DataStatusWS status) {
		final int confId = BaseActivity.conference.getId();
		final int userId = BaseActivity.user.getId();
		// One count per list started below: 9 for the conference, plus 2 for the user's own lists
		// when someone is signed in. Adding or removing a call means changing these numbers.
		final int[] left = { userId > 0 ? 11 : 9 };
		final boolean[] failed = { false };
		final Response.Listener<List> done = new Response.Listener<List>() {
			@Override
			public void onResponse(List list) {
				// A failed list still counts down, so the count reaches 0, but the sync time is
				// then not saved.
				if (list == null)
					failed[0] = true;
				// Saved only after the last list has answered, and only when none failed.
				if (--left[0] == 0 && !failed[0])
					status.updateSyncTimeStamp();
			}
		};
		Response.ErrorListener error = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				// An error counts as a failed list.
				done.onResponse(null);
			}
		};
		load(Constants.URL_CONFIGS + confId, Constants.ROOT_CONFIGS, Config.class, TS_CONFIGS,
				Configuration.TABLE_CONFIG, null, 0, done, error);
		sloadAnnouncements(confId, done, error);
		load(Constants.URL_SESSIONS + confId, Constants.ROOT_SESSIONS, Session.class, TS_SESSIONS,
				Configuration.TABLE_SESSION, null, 0, done, error);
		load(Constants.URL_ATTENDEES + confId, Constants.ROOT_ATTENDEES, Attendee.class, TS_ATTENDEES,
				Configuration.TABLE_ATTENDEE, null, 0, done, error);
		load(Constants.URL_EXHIBITORS + confId, Constants.ROOT_EXHIBITORS, Exhibitor.class, TS_EXHIBITORS,
				Configuration.TABLE_EXHIBITOR, null, 0, done, error);
		load(Constants.URL_USERS + confId, Constants.ROOT_USERS, User.class, TS_USERS,
				Configuration.TABLE_USER, null, 0, done, error);
		load(Constants.URL_BADGES + confId, Constants.ROOT_BADGES, Badges.class, TS_BADGES,
				Configuration.TABLE_BADGES, null, 0, done, error);
		load(Constants.URL_GROUPS + confId, Constants.ROOT_GROUPS, Group.class, TS_GROUPS,
				Configuration.TABLE_GROUP, null, 0, done, error);
		load(Constants.URL_PRESENTATIONS + confId, Constants.ROOT_PRESENTATIONS, Presentation.class,
				TS_PRESENTATIONS, Configuration.TABLE_PRESENTATION, null, 0, done, error);
		if (userId > 0) {
			sloadConnRequest(userId, done, error);
			sloadChatGroups(userId, done, error);
		}
	}

	private static <T> void load(String url, String root, Class<T> type, int tsId, final String table,
			final String ownerColumn, final int owner, final Response.Listener<List> listener,
			Response.ErrorListener errorListener) {
		new GenericWS<T>(url, root, type, tsId, new Response.Listener<List>() {
			@Override
			public void onResponse(List list) {
				// A null list is passed on without touching the store, so the old rows stay.
				if (list != null)
					Configuration.saveList(table, list, ownerColumn, owner);
				listener.onResponse(list);
			}
		}, errorListener);
	}
}
