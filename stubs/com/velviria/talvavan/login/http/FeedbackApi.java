// Stand-in for the sign-in SDK's support-ticket request (host service): the server is unreachable.
package com.velviria.talvavan.login.http;

import android.content.Context;

import com.lzy.okgo.callback.StringCallback;

public class FeedbackApi {
    public static void sendErrorReport(Context context, String phone, String remark, ThirdUserInFo user, StringCallback callback) {
        // Every argument is ignored, and the callback always gets the unreachable error.
        LoginHttpRequests.fail(callback);
    }
}
