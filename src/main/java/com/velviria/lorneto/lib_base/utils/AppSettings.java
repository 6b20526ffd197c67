/*
 * Keeps two flags in a private preferences file: whether record sync is off, and whether local
 * records have been cleared.
 */
package com.velviria.lorneto.lib_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The record-sync flags of OrderRecordUploader. */
class AppSettings {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("fslp_record_sync", Context.MODE_PRIVATE);
    }

    static boolean isSyncDisabled(Context context) {
        // An absent key gives false, so sync counts as on until setSyncDisabled(true).
        return prefs(context).getBoolean("sync_disabled", false);
    }

    static void setSyncDisabled(Context context, boolean disabled) {
        prefs(context).edit().putBoolean("sync_disabled", disabled).apply();
    }

    /** Local records are there until an upload has cleared them. */
    static boolean hasLocalRecords(Context context) {
        // Negates the cleared flag, so with the key absent, records count as present.
        return !prefs(context).getBoolean("local_records_cleared", false);
    }

    static void setLocalRecordsCleared(Context context, boolean cleared) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        prefs(context).edit().putBoolean("local_records_cleared", cleared).apply();
    }
}
