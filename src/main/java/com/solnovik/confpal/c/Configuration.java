package com.solnovik.confpal.c;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solnovik.confpal.c.activity.BaseActivity;
import com.solnovik.confpal.c.model.Announcement;
import com.solnovik.confpal.c.model.Attendee;
import com.solnovik.confpal.c.model.Badges;
import com.solnovik.confpal.c.model.ConnRequest;
import com.solnovik.confpal.c.model.Exhibitor;
import com.solnovik.confpal.c.model.Group;
import com.solnovik.confpal.c.model.Presentation;
import com.solnovik.confpal.c.model.Session;
import com.solnovik.confpal.c.model.Timestamp;
import com.solnovik.confpal.c.model.User;
import com.solnovik.confpal.c.util.JSONUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * The local store: the conference data that the loaders bring from the server, kept in SQLite in
 * the app's data folder. A table's columns are named as the properties of the bean it holds.
 */
public class Configuration {
	public static final String LOG_PREFIX_CONFPAL = "Configuration";
	public static final String DB_NAME = "confpal.db";

	public static final String TABLE_CONFIG = "config";
	public static final String TABLE_ANNOUNCEMENT = "announcement";
	public static final String TABLE_SESSION = "session";
	public static final String TABLE_ATTENDEE = "attendee";
	public static final String TABLE_EXHIBITOR = "exhibitor";
	public static final String TABLE_USER = "users";
	public static final String TABLE_BADGES = "badges";
	public static final String TABLE_GROUP = "attendee_group";
	public static final String TABLE_PRESENTATION = "presentation";
	public static final String TABLE_CONN_REQUEST = "conn_request";
	public static final String TABLE_CHAT_GROUP = "chat_group";
	public static final String TABLE_TIMESTAMP = "timestamp";

	/**
	 * Run only when the database file is first created at version 1, so editing it does not change
	 * an existing store. Column names must match bean getters, because values() and query() map by
	 * name.
	 */
	private static final String[] SCHEMA = {
		"CREATE TABLE config (name TEXT PRIMARY KEY, value TEXT)",
		"CREATE TABLE announcement (id INTEGER PRIMARY KEY, type INTEGER, objectId INTEGER, subject TEXT, body TEXT, updateTime TEXT, status INTEGER)",
		"CREATE TABLE session (id INTEGER PRIMARY KEY, name TEXT)",
		"CREATE TABLE attendee (id INTEGER PRIMARY KEY, userId INTEGER, firstName TEXT, lastName TEXT)",
		"CREATE TABLE exhibitor (id INTEGER PRIMARY KEY, name TEXT)",
		"CREATE TABLE users (id INTEGER PRIMARY KEY, firstName TEXT, lastName TEXT, email TEXT, exhibitorId INTEGER)",
		"CREATE TABLE badges (id INTEGER PRIMARY KEY, dname TEXT, sname TEXT, icon TEXT, iconFilePath TEXT)",
		"CREATE TABLE attendee_group (id INTEGER PRIMARY KEY, name TEXT, description TEXT, type INTEGER, newMsgs INTEGER, since TEXT, msgboardId INTEGER)",
		"CREATE TABLE presentation (id INTEGER PRIMARY KEY, sessionId INTEGER, name TEXT, url TEXT)",
		"CREATE TABLE conn_request (id INTEGER PRIMARY KEY, fromUserId INTEGER, toUserId INTEGER)",
		// the chat groups of each signed-in user: a row says that userId is a member of group id
		"CREATE TABLE chat_group (id INTEGER, userId INTEGER, name TEXT, description TEXT, type INTEGER, newMsgs INTEGER, since TEXT, msgboardId INTEGER, PRIMARY KEY (id, userId))",
		"CREATE TABLE timestamp (id INTEGER PRIMARY KEY, data TEXT, syncTime TEXT)",
		"CREATE TABLE action_log (action TEXT, objectId TEXT, detail TEXT, device TEXT, time INTEGER)"
	};

	private static SQLiteOpenHelper helper;
	private static Context helperContext;

	/**
	 * The database of the running application; a new application (as under a test host) opens its
	 * own.
	 */
	private static synchronized SQLiteDatabase db() {
		Context context = AgendaPop.getAppContext();
		// A new application context gets its own helper and database; the previous helper is
		// closed first.
		if (helper == null || helperContext != context) {
			if (helper != null)
				helper.close();
			helperContext = context;
			helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					for (String sql : SCHEMA)
						db.execSQL(sql);
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		// Callers use this database without closing it; the helper keeps it open.
		return helper.getWritableDatabase();
	}

	/*----------------------------------------------------------------------
	 * reads
	 * ---------------------------------------------------------------------*/

	public static String findStringConfigByKey(String key) {
		Cursor c = db().rawQuery("SELECT value FROM config WHERE name = ?", new String[] { key });
		try {
			// Null when no row has this key.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * True when the value is "1" or "true"; false when it is anything else or missing.
	 */
	public static boolean findBoolConfigByKey(String key) {
		String value = findStringConfigByKey(key);
		// Case is ignored for "true" only: "TRUE" counts, but " 1" and "yes" do not.
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	public static boolean userIsAnExhibitor(int userId) {
		User user = findUserById(userId);
		// A missing user, or an exhibitorId of 0 or below, is not an exhibitor.
		return user != null && user.getExhibitorId() > 0;
	}

	/**
	 * Whether the comma-separated "downloadControll" configuration holds this control code.
	 */
	public static boolean hasDownloadControll(int code) {
		String value = findStringConfigByKey("downloadControll");
		if (value == null)
			return false;
		// Parts are trimmed, so "3, 7" holds 7. A code must match a whole part, so "17" does not
		// hold 7.
		for (String part : value.split(",")) {
			if (part.trim().equals(String.valueOf(code)))
				return true;
		}
		return false;
	}

	/**
	 * The presentations of a session, or of all when sessionId is null; with a name, only those
	 * whose name contains it.
	 */
	public static List<Presentation> loadAllDownloadablePresentations(Integer sessionId, String name) {
		// "1 = 1" lets each filter be appended with AND, whether or not another filter came first.
		String sql = "SELECT * FROM presentation WHERE 1 = 1";
		List<Object> args = new ArrayList<Object>();
		if (sessionId != null) {
			sql += " AND sessionId = ?";
			args.add(sessionId);
		}
		if (name != null) {
			sql += " AND name LIKE ?";
			// Matches anywhere in the name; SQLite's LIKE ignores ASCII case.
			args.add("%" + name + "%");
		}
		return query(Presentation.class, sql + " ORDER BY id", args.toArray());
	}

	/**
	 * All announcements, newest first.
	 */
	public static List<Announcement> loadAnnouncements() {
		// Ties in updateTime fall back to the higher id.
		return query(Announcement.class, "SELECT * FROM announcement ORDER BY updateTime DESC, id DESC");
	}

	/**
	 * The announcements not read yet, newest first.
	 */
	public static List<Announcement> loadNewAnnouncements() {
		// Status 0 is unread; markAnnouncementRead sets 1.
		return query(Announcement.class, "SELECT * FROM announcement WHERE status = 0 ORDER BY updateTime DESC, id DESC");
	}

	public static Session findSessionById(int id) {
		return queryOne(Session.class, "SELECT * FROM session WHERE id = ?", id);
	}

	public static Attendee findAttendeeById(int id) {
		return queryOne(Attendee.class, "SELECT * FROM attendee WHERE id = ?", id);
	}

	public static Attendee findAttendeeByUserId(int userId) {
		return queryOne(Attendee.class, "SELECT * FROM attendee WHERE userId = ?", userId);
	}

	public static Exhibitor findExhibitorById(int id) {
		return queryOne(Exhibitor.class, "SELECT * FROM exhibitor WHERE id = ?", id);
	}

	public static User findUserById(int id) {
		return queryOne(User.class, "SELECT * FROM users WHERE id = ?", id);
	}

	public static List<Badges> loadBadges(Context context) {
		return query(Badges.class, "SELECT * FROM badges ORDER BY id");
	}

	/**
	 * The attendee groups of a type, or of all types for -1.
	 */
	public static List<Group> loadGroups(int type) {
		// -1 means all types and is never compared with the type column.
		if (type == -1)
			return query(Group.class, "SELECT * FROM attendee_group ORDER BY id");
		return query(Group.class, "SELECT * FROM attendee_group WHERE type = ? ORDER BY id", type);
	}

	/**
	 * The connection requests sent to a user.
	 */
	public static List<ConnRequest> loadConnectionRequestsForUser(int userId) {
		return query(ConnRequest.class, "SELECT * FROM conn_request WHERE toUserId = ? ORDER BY id", userId);
	}

	/**
	 * New chat messages over all chat groups of the signed-in user.
	 */
	public static int getNewMsgCount() {
		// Counts only the signed-in user's rows; with nobody signed in, that is userId 0.
		Cursor c = db().rawQuery("SELECT SUM(newMsgs) FROM chat_group WHERE userId = ?",
				new String[] { String.valueOf(BaseActivity.user.getId()) });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * The signed-in user's chat group with this id.
	 */
	public static Group loadChatGroup(int id) {
		return userIsMemberOfGroup(BaseActivity.user.getId(), id);
	}

	/**
	 * The chat group when the user is a member of it, else null.
	 */
	public static Group userIsMemberOfGroup(int userId, int groupId) {
		// Both keys are needed, because the same group id appears once for each member user.
		return queryOne(Group.class, "SELECT * FROM chat_group WHERE userId = ? AND id = ?", userId, groupId);
	}

	/**
	 * The sync time saved under this id, or null.
	 */
	public static String findTimestampForDataWithId(int id) {
		Timestamp ts = queryOne(Timestamp.class, "SELECT * FROM timestamp WHERE id = ?", id);
		return ts == null ? null : ts.getSyncTime();
	}

	/*----------------------------------------------------------------------
	 * writes
	 * ---------------------------------------------------------------------*/

	public static void markAnnouncementRead(int id) {
		// saveAnnouncements carries this status across reloads.
		db().execSQL("UPDATE announcement SET status = 1 WHERE id = ?", new Object[] { id });
	}

	public static void saveSyncTimestamp(Timestamp ts) {
		// Replaces the row with the same id, so only one sync time is kept per id.
		saveList(TABLE_TIMESTAMP, Arrays.asList(ts), null, 0);
	}

	public static void logAction(String action, String objectId, String detail, String device) {
		db().execSQL("INSERT INTO action_log (action, objectId, detail, device, time) VALUES (?, ?, ?, ?, ?)",
				new Object[] { action, objectId, detail, device, System.currentTimeMillis() });
	}

	/**
	 * Saves announcements from the server, keeping whether each was read here.
	 */
	public static void saveAnnouncements(List<Announcement> announcements) {
		for (Announcement a : announcements) {
			Announcement old = queryOne(Announcement.class, "SELECT * FROM announcement WHERE id = ?", a.getId());
			// Without this, a reload would overwrite the read status. The stored status wins, and
			// new announcements start unread (0).
			a.setStatus(old == null ? 0 : old.getStatus());
		}
		saveList(TABLE_ANNOUNCEMENT, announcements, null, 0);
	}

	/**
	 * Saves beans into a table, replacing rows with the same key. With an ownerColumn, the rows
	 * of that owner are replaced as a whole by these beans, which belong to the owner unless they
	 * say otherwise.
	 */
	public static void saveList(String table, List<?> beans, String ownerColumn, int owner) {
		SQLiteDatabase db = db();
		// LIMIT 0 reads only the column names; bean properties with no column are left out of the
		// row.
		Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
		List<String> columns = Arrays.asList(c.getColumnNames());
		c.close();
		// An exception before setTransactionSuccessful rolls back the delete too, so the owner's
		// old rows stay.
		db.beginTransaction();
		try {
			// Rows of this owner that are missing from the new list are dropped. Without an
			// ownerColumn, rows are only added or replaced, never removed.
			if (ownerColumn != null)
				db.delete(table, ownerColumn + " = ?", new String[] { String.valueOf(owner) });
			for (Object bean : beans) {
				ContentValues values = values(bean, columns);
				// A bean that has this property keeps its own value, even null; the owner is
				// filled in only when the property is absent.
				if (ownerColumn != null && !values.containsKey(ownerColumn))
					values.put(ownerColumn, owner);
				// Replaces any row with the same primary key, e.g. the same (id, userId) in
				// chat_group.
				db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/*----------------------------------------------------------------------
	 * rows and beans
	 * ---------------------------------------------------------------------*/

	private static ContentValues values(Object bean, List<String> columns) {
		ContentValues values = new ContentValues();
		for (Method m : bean.getClass().getMethods()) {
			String name = m.getName();
			// Only no-argument getters with a name after "get" count.
			if (!name.startsWith("get") || name.length() < 4 || m.getParameterTypes().length != 0)
				continue;
			// "getFirstName" becomes column "firstName": the fourth letter is lowered.
			String column = Character.toLowerCase(name.charAt(3)) + name.substring(4);
			// getClass yields "class", which no table has, so it is skipped like any other
			// property without a column.
			if (!columns.contains(column))
				continue;
			try {
				Object value = m.invoke(bean);
				if (value == null)
					values.putNull(column);
				else
					values.put(column, value.toString());
			} catch (Exception ex) {
				// A getter that throws leaves its column out instead of failing the save.
				Log.e(LOG_PREFIX_CONFPAL, "Cannot read " + column + ": " + ex);
			}
		}
		return values;
	}

	private static <T> List<T> query(Class<T> type, String sql, Object... args) {
		String[] sargs = new String[args.length];
		// Arguments bind as text; SQLite compares them to INTEGER columns by affinity, so "5"
		// matches id 5.
		for (int i = 0; i < args.length; i++)
			sargs[i] = String.valueOf(args[i]);
		List<T> list = new ArrayList<T>();
		Cursor c = db().rawQuery(sql, sargs);
		try {
			while (c.moveToNext()) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < c.getColumnCount(); i++) {
					// Integers go in as longs. NULL cells are left out, so the bean keeps its
					// default for them.
					if (c.getType(i) == Cursor.FIELD_TYPE_INTEGER)
						row.put(c.getColumnName(i), c.getLong(i));
					else if (!c.isNull(i))
						row.put(c.getColumnName(i), c.getString(i));
				}
				// Beans need a public no-argument constructor.
				T bean = type.newInstance();
				JSONUtil.setMethodsValue(bean, row);
				list.add(bean);
			}
		} catch (Exception ex) {
			Log.e(LOG_PREFIX_CONFPAL, "Cannot read " + type.getSimpleName() + ": " + ex);
		} finally {
			c.close();
		}
		return list;
	}

	private static <T> T queryOne(Class<T> type, String sql, Object... args) {
		List<T> list = query(type, sql, args);
		// Only the first row; null when there is none or the read failed.
		return list.isEmpty() ? null : list.get(0);
	}
}
