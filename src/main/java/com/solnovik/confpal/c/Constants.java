package com.solnovik.confpal.c;

/**
 * Endpoints of the conference server, relative to ConfForApp.serverUrl, and the roots of their
 * lists. Every endpoint is a POST answering {"response": {...}}; a path ending in '=' takes its
 * id next.
 */
public class Constants {
	/**
	 * Every path is appended to ConfForApp.serverUrl, which ends with '/', so no path starts with
	 * one.
	 */
	public static final String URL_PREFIX_PUSH_TOKEN = "ws/pushToken";
	public static final String URL_LOGIN = "ws/login";
	/**
	 * Takes the conference id. BaseActivity reloads only when the count in the answer is above 0.
	 */
	public static final String URL_DATA_STATUS = "ws/dataStatus?confid=";

	public static final String URL_CONFIGS = "ws/configs?confid=";
	public static final String URL_ANNOUNCEMENTS = "ws/announcements?confid=";
	public static final String URL_SESSIONS = "ws/sessions?confid=";
	public static final String URL_ATTENDEES = "ws/attendees?confid=";
	public static final String URL_EXHIBITORS = "ws/exhibitors?confid=";
	public static final String URL_USERS = "ws/users?confid=";
	public static final String URL_BADGES = "ws/badges?confid=";
	public static final String URL_GROUPS = "ws/groups?confid=";
	public static final String URL_PRESENTATIONS = "ws/presentations?confid=";
	// these two take the conference id, then "&userid=" and the user's id
	public static final String URL_CONN_REQUESTS = "ws/connRequests?confid=";
	public static final String URL_CHAT_GROUPS = "ws/chatGroups?confid=";

	/**
	 * Each root belongs to the URL of the same name; the two change together.
	 */
	public static final String ROOT_CONFIGS = "configs";
	public static final String ROOT_ANNOUNCEMENTS = "announcements";
	public static final String ROOT_SESSIONS = "sessions";
	public static final String ROOT_ATTENDEES = "attendees";
	public static final String ROOT_EXHIBITORS = "exhibitors";
	public static final String ROOT_USERS = "users";
	public static final String ROOT_BADGES = "badges";
	public static final String ROOT_GROUPS = "groups";
	public static final String ROOT_PRESENTATIONS = "presentations";
	public static final String ROOT_CONN_REQUESTS = "connRequests";
	public static final String ROOT_CHAT_GROUPS = "chatGroups";
}
