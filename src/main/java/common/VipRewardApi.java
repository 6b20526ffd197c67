/*
 * Sends both reward requests as GETs under ApiUrls.BASE_URL, each carrying the current session's
 * user id as text. OkGo's execute runs them off the caller's thread and hands the reply to the
 * callback.
 */
package common;

import com.lzy.okgo.OkGo;

import net.jalvovia.callback.HttpCallback;

import account.UserSession;
import api.ApiUrls;

/** VIP reward requests: whether the member has a reward waiting, and the coupon of a reward. */
public class VipRewardApi {
    public static void checkReward(HttpCallback callback) {
        OkGo.<String>get(ApiUrls.BASE_URL + "/vip/reward/check").params("user_id", String.valueOf(UserSession.getInstance().getUserId())).execute(callback);
    }

    public static void getCoupon(String rewardId, HttpCallback callback) {
        OkGo.<String>get(ApiUrls.BASE_URL + "/vip/reward/coupon").params("user_id", String.valueOf(UserSession.getInstance().getUserId()))
                .params("reward_id", rewardId).execute(callback);
    }
}
