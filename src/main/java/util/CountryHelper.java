package util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/** The user's country: the SIM's, else the locale's. */
public class CountryHelper {
    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm == null ? null : tm.getSimCountryIso();
        return TextUtils.isEmpty(code) ? Locale.getDefault().getCountry() : code.toUpperCase(Locale.US);
    }
}
