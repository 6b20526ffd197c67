// Stand-in for the carrier one-click login (sign-in host service): no carrier answers, so every attempt fails.
package oms.mmc.shanyan;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public class ShanYanLogin {
    public interface OnLoginCallback {
        default void onFailure(String message) {
        }
    }

    private static final ShanYanLogin INSTANCE = new ShanYanLogin();

    public static ShanYanLogin getInstance() {
        return INSTANCE;
    }

    public void setOtherLoginClickListener(ShanYanCustomInterface listener) {
    }

    public void login(Context context, OnLoginCallback callback) {
        callback.onFailure("本机号码一键登录不可用，请使用其他方式登录");
    }
}
