package com.solnovik.confpal.c.util;

import android.util.Log;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Turns server answers into objects.
 */
public class JSONUtil {
	public static final String LOG_PREFIX_CONFPAL = "JSONUtil";

	/**
	 * Parses text as a JSON object; null when the text is not one.
	 */
	public static JSONObject getJSONObject(String json) {
		if (json == null)
			return null;
		try {
			return new JSONObject(json);
		} catch (Exception ex) {
			// Any parse failure, a JSON array included, gives null instead of an exception.
			return null;
		}
	}

	/**
	 * Calls the bean's setter of each key that obj holds (setName for "name"), converting the value
	 * to the setter's parameter type. Keys without a setter, and null values, are passed over.
	 */
	public static void setMethodsValue(Object bean, JSONObject obj) {
		// getMethods includes inherited public setters, so BaseModel's fields fill too.
		for (Method m : bean.getClass().getMethods()) {
			String name = m.getName();
			// The length check keeps charAt(3) in range for a method named just "set".
			if (!name.startsWith("set") || name.length() < 4 || m.getParameterTypes().length != 1)
				continue;
			// Only the fourth letter is lowered: setObjectId becomes "objectId".
			String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
			// A null value leaves the field at its default.
			if (!obj.has(key) || obj.isNull(key))
				continue;
			Class<?> type = m.getParameterTypes()[0];
			try {
				// getInt also accepts numeric text ("7" gives 7); a value that cannot convert
				// fails into the log below. Parameter types not listed here are passed over
				// without a word.
				if (type == int.class || type == Integer.class)
					m.invoke(bean, obj.getInt(key));
				else if (type == long.class || type == Long.class)
					m.invoke(bean, obj.getLong(key));
				else if (type == double.class || type == Double.class)
					m.invoke(bean, obj.getDouble(key));
				else if (type == boolean.class || type == Boolean.class)
					m.invoke(bean, obj.getBoolean(key));
				else if (type == String.class)
					m.invoke(bean, obj.getString(key));
			} catch (Exception ex) {
				// One bad value is logged and the remaining keys are still set.
				Log.e(LOG_PREFIX_CONFPAL, "Cannot set " + key + " of " + bean.getClass().getSimpleName() + ": " + ex);
			}
		}
	}
}
