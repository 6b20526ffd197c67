// Stands in for the maker's online date-detail reading that a picked date leads to, and its remote switch for the marriage-question entry (its service and pages are not here): opens nothing, the entry is off.
package app.util;

import android.app.Activity;
import android.content.Context;

import com.velviria.lorneto.R;

public class ZeriDetailLauncher {

    /** The reading of one matter (type name, channel code), date range, birth times (0: none), weekend and yi flags. */
    public static void launch(Activity activity, String typeName, int channel, long dateStart, long dateEnd,
                              long maleTime, long femaleTime, int weekend, int isYi) {
    }

    /** The marriage-question button's text. */
    public static String getMarryAskText(Context context) {
        return context.getString(R.string.alc_almanac_zeri_detail_btn_marryask);
    }

    /** Whether the marriage-question entry is switched on. */
    public static boolean isMarryAskEnabled(Context context) {
        return false;
    }
}
