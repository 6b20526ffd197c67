package calendar;

import android.content.Context;

import java.util.Calendar;

import time.DateUtils;

/** Birthday text of the bazi person card. */
public class DateFormatUtils {

    /** "1990年5月1日 8时"; without the hour when the hour is unknown (hourUnknown). */
    public static String formatDate(Context context, String birthday, boolean hourUnknown) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DateUtils.toMillis(birthday));
        String date = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
        return hourUnknown ? date : date + " " + c.get(Calendar.HOUR_OF_DAY) + "时";
    }

    /** "1990年5月1日" of a date; "" for none. */
    public static String formatDate(Context context, java.util.Date date) {
        if (date == null) return "";
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
    }
}
