// Stand-in for the sign-in SDK's profile parser (host service).
package com.velviria.talvavan.login.http;

import com.google.gson.Gson;

public class UserInfoParser {
    public static TalvavanUserInFo parse(String json) {
        try {
            return new Gson().fromJson(json, TalvavanUserInFo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
