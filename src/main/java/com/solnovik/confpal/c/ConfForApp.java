package com.solnovik.confpal.c;

/**
 * What this build of the app is: its conference, its names and its server.
 */
public class ConfForApp {
	public static final boolean hideExhibitsTab = false;
	// name of the app's shared preferences
	public static final String APP_CONF_NAME = "confpal_c";
	public static final String APP_KEYNAME = "confpal";
	public static final boolean isGenericApp = false;
	public static final String packageName = "com.solnovik.confpal.c";
	/**
	 * Written into every server path that takes a conference id, and set on the conference at
	 * start.
	 */
	public static final int CONF_ID = 1;

	/**
	 * Base address of the conference server, ending with '/'. The default is the stand-in server
	 * on this machine (stubs/server).
	 */
	public static String serverUrl = "http://localhost:8080/";
}
