package utils;

import android.content.Context;

/** One-time hints of the bazi menu: a flag is true until markShown clears it. */
public class PrefUtils {
    private static final String PREFS = "bazi_hints";

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public static void markShown(Context context, String key) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, false).apply();
    }
}
