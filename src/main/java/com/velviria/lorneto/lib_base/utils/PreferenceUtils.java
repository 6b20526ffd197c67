/*
 * Reads and writes booleans and longs in the app's default SharedPreferences. A missing key reads
 * as false or 0.
 */
package com.velviria.lorneto.lib_base.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {

	public static boolean getBoolean2(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(key, false);
	}

	public static long  getLong2(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getLong(key, 0L);
	}

	public static void putBoolean2(Context context,
			String key, boolean value) {
		// commit writes synchronously and blocks the calling thread until the value is saved,
		// unlike apply.
		PreferenceManager.getDefaultSharedPreferences(context)
				.edit().putBoolean(key, value).commit();
	}

	public static void putLong2(Context context,
							String key, long value) {
		PreferenceManager.getDefaultSharedPreferences(context)
				.edit().putLong(key, value).commit();
	}

}
