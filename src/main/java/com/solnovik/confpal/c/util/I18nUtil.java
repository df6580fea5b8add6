package com.solnovik.confpal.c.util;

import android.content.Context;

/**
 * Localized texts from the app's resources.
 */
public class I18nUtil {

	public static String getStr(Context context, int resId) {
		// Throws Resources.NotFoundException for an id that names no string.
		return context.getString(resId);
	}
}
