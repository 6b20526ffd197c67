/*
 * Writes the current record id to the app's default preferences under record_id, where any reader
 * of those preferences can find it.
 */
package com.velviria.lorneto.lib_base.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/** The id of the person record last made current. */
public class RecordUtils {

    public static void saveRecordId(Context context, String recordId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("record_id", recordId).apply();
    }
}
