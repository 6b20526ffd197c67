/*
 * Static helpers of the account screens with no shared state: they toggle a password field, read
 * and write avatar bitmaps, check profile fields and format the birthday.
 */
package app.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.talvavan.login.http.TalvavanUserInFo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Small helpers of the account screens: password toggle, avatar files, profile checks and texts. */
public class PasswordVisibilityHelper {
    public static void setPasswordVisible(EditText edit, ImageView toggle, boolean visible) {
        edit.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Puts the cursor after the last character, so typing continues at the end after the
        // toggle.
        edit.setSelection(edit.getText().length());
        toggle.setSelected(visible);
    }

    public static Bitmap loadBitmap(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** Writes the crop as a JPEG in the temp folder; empty when there is none or writing fails. */
    public static String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) return "";
        try {
            // createTempFile adds a unique part to the name, so each save makes a new file in the
            // default temp folder; nothing here removes older files.
            File file = File.createTempFile("avatar", ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 90 of 100; try-with-resources closes the stream even when compress
                // throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }

    /** The device's offset from UTC in hours. */
    public static int getTimezone() {
        // getRawOffset leaves out daylight saving, and integer division drops the fraction: a
        // +5:30 zone gives 19800000 / 3600000 = 5.
        return TimeZone.getDefault().getRawOffset() / 3600000;
    }

    /** Nickname, birthday and sex are required. */
    public static boolean isInfoIncomplete(TalvavanUserInFo user) {
        // A gender of 2 counts as unset and a birthday of 0 as missing.
        return TextUtils.isEmpty(user.getNickName()) || user.getBirthday() == 0 || user.getGender() == 2;
    }

    public static boolean isPhoneEmpty(String phone) {
        return TextUtils.isEmpty(phone) || "null".equals(phone);
    }

    public static boolean isNickNameValid(String name) {
        // Checks the trimmed length, 1 to 12, so a name of only spaces fails.
        return name != null && name.trim().length() >= 1 && name.trim().length() <= 12;
    }

    /** Seconds since 1970 shown as the date and hour in the given UTC offset. */
    public static String formatBirthday(long seconds, int timezone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault());
        // %+d always writes a sign: 8 gives "GMT+8", -5 gives "GMT-5" and 0 gives "GMT+0"; seconds
        // are then multiplied by 1000 for Date's milliseconds.
        format.setTimeZone(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", timezone)));
        return format.format(new Date(seconds * 1000));
    }
}
