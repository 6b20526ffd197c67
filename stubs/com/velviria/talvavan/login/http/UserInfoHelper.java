// Stand-in for the sign-in SDK's local profile store (host service): the phone is kept in preferences.
package com.velviria.talvavan.login.http;

import android.content.Context;

public class UserInfoHelper {
    public static void savePhone(Context context, String phone) {
        context.getSharedPreferences("talvavan_login", Context.MODE_PRIVATE).edit().putString("phone", phone).apply();
    }

    public static String getPhone(Context context) {
        return context.getSharedPreferences("talvavan_login", Context.MODE_PRIVATE).getString("phone", "");
    }
}
