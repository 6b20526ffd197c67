/*
 * Both getters read the first locale of the current resources configuration. They follow the app's
 * locale, which can differ from the system's.
 */
package oms.mmc.util;

import android.content.Context;

import java.util.Locale;

/** The language and area of the app's current locale. */
public class LocaleUtils {
    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    public static String getArea(Context context) {
        return locale(context).getCountry();
    }
}
