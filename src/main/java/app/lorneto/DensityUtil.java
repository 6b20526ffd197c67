/*
 * Two static helpers: a locale test for choosing simplified over traditional Chinese text, and
 * dp-to-pixel conversion by the screen density.
 */
package app.lorneto;

import android.content.Context;

import java.util.Locale;

/** Language of the device, for picking simplified or traditional Chinese texts. */
public class DensityUtil {

    /** False for the traditional-Chinese regions (TW, HK, MO) and scripts, true otherwise. */
    public static boolean isSimplified() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        // An explicit Hant script decides the result whatever the country, for example zh-Hant-SG.
        if ("Hant".equals(locale.getScript())) {
            return false;
        }
        return !("TW".equals(country) || "HK".equals(country) || "MO".equals(country));
    }

    /** dp to pixels on this screen. */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds the value: 10 dp at density 2.75 is 27.5, which gives
        // 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}
