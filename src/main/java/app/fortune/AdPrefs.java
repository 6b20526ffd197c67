/*
 * Static helpers over the app's default SharedPreferences that hold a cancel-pay flag, generic
 * boolean flags and the time of the last ad display. markAdShown records that time, and
 * shouldShowAd later measures the day gap from it, so the two methods share one key.
 */
package app.fortune;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

import oms.mmc.numerology.LunarCalendar;

public class AdPrefs {

	private static SharedPreferences getPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * This method reads the key and setCancelPay writes it, both with the spelling shown; renaming
	 * the key in only one place would make the flag always read back as false.
	 */
	public static boolean isCancelPay(Context context) {
		return getPrefs(context).getBoolean("is_cancle_pay", false);
	}

	/**
	 * A missing timestamp defaults to the current time, so the gap is measured from now to now.
	 * times is the gap plus one: a gap of 2 days gives 3 and returns true, while a gap of 1 gives
	 * 2 and returns false.
	 */
	public static boolean shouldShowAd(Context context) {
		long lastShowTime = getPrefs(context).getLong("admob_show_lasttime",
				System.currentTimeMillis());
		Calendar mycal = Calendar.getInstance();
		Calendar elmcal = Calendar.getInstance();
		mycal.setTimeInMillis(lastShowTime);
		long days = LunarCalendar.daysBetween(mycal, elmcal);
		int times = (int) days + 1;
		StringBuilder builder = new StringBuilder();
		builder.append("elrevan google show times:").append(times)
				.append("  days:").append(times/86400l);
		return times >= 3;

	}

	public static boolean getBooleanPref(Context context, String key) {
		return getPrefs(context).getBoolean(key, false);
	}

	public static void markAdShown(Context context) {
		getPrefs(context).edit()
				.putLong("admob_show_lasttime", System.currentTimeMillis())
				.commit();
	}

	public static void setCancelPay(Context context, boolean isCancelPay) {
		getPrefs(context).edit().putBoolean("is_cancle_pay", isCancelPay)
				.commit();
	}

	public static void putBooleanPref(Context context, String key,
			boolean value) {
		getPrefs(context).edit().putBoolean(key, value).commit();
	}

}
