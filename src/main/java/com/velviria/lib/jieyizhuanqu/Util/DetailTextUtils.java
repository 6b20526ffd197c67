/*
 * Joins name, gender and formatted birthday with two spaces each. An empty name or birthday is
 * skipped, but gender is always added, e.g. "A  男  1990-02-15 08:00".
 */
package com.velviria.lib.jieyizhuanqu.Util;

import android.text.TextUtils;

/** The one-line person summary over a zone detail page: name, gender, birthday. */
public class DetailTextUtils {

    public static String formatDetail(String nickname, String gender, String birthday, boolean lunar) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(nickname)) {
            text.append(nickname).append("  ");
        }
        text.append(gender);
        if (!TextUtils.isEmpty(birthday)) {
            text.append("  ").append(BirthdayUtils.formatBirthday(birthday, lunar));
        }
        return text.toString();
    }
}
