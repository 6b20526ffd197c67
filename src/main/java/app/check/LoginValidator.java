/*
 * Checks account fields with regular expressions. Through tip, a failing check shows that field's
 * error toast and returns false, so callers can chain checks with && and stop at the first bad
 * field.
 */
package app.check;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.talvavan.login.R;

import app.base.ToastHelper;

/**
 * Field checks of the account screens; a failed check shows its tip and returns false.
 */
public class LoginValidator {
    /** China: 11 digits starting with 1. Elsewhere: "00", the area code and the number, 8 to 20 digits. */
    public static boolean checkPhone(Context context, boolean china, String phone) {
        // Example: "00", area "44" and a 10-digit number make 14 digits, 12 after the prefix,
        // which is inside the allowed 6 to 18.
        boolean ok = !TextUtils.isEmpty(phone) && (china ? phone.matches("1\\d{10}") : phone.matches("00\\d{6,18}"));
        return tip(context, ok, R.string.talvavan_login_error_phone);
    }

    public static boolean checkEmail(Context context, String email) {
        boolean ok = !TextUtils.isEmpty(email) && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
        return tip(context, ok, R.string.talvavan_login_error_email);
    }

    /** A verify code is 4 to 6 digits. */
    public static boolean checkCode(Context context, String code) {
        return tip(context, code != null && code.matches("\\d{4,6}"), R.string.talvavan_login_error_code);
    }

    /** A password is 6 to 18 letters or digits. */
    public static boolean checkPassword(Context context, String password) {
        return tip(context, password != null && password.matches("[a-zA-Z0-9]{6,18}"), R.string.talvavan_login_error_password);
    }

    public static boolean checkSame(Context context, String password, String again) {
        // Calls equals on password, so it must not be null; the callers in LoginApi run
        // checkPassword first, which fails on null.
        return tip(context, password.equals(again), R.string.talvavan_login_error_password_diff);
    }

    private static boolean tip(Context context, boolean ok, int resId) {
        if (!ok) ToastHelper.getInstance().show(context, resId);
        return ok;
    }
}
