// Stand-in for the sign-in SDK's requests (host service): the sign-in server is never reachable offline.
package com.velviria.talvavan.login.http;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.net.UnknownHostException;

public class LoginHttpRequests {
    /** The answer of the unreachable sign-in service. */
    public static Response<String> unreachable() {
        return Response.error(false, null, null, new UnknownHostException("无法连接登录服务，请检查网络后再试"));
    }

    public static void fail(Callback<String> callback) {
        if (callback != null) callback.onError(unreachable());
    }

    /**
     * The email is ignored and no code is sent.
     */
    public static void sendEmailCode(String email, Callback<String> callback) {
        fail(callback);
    }
}
