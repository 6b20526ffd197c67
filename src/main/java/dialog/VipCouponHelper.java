/*
 * Fetches a reward coupon for VIP users and shows either a coupon dialog or a VIP guide dialog.
 * fetchCoupon works asynchronously: for a logged-in VIP it runs a reward check. Only when that
 * JSON has reward true is a coupon requested, and only a coupon that parses is passed to the
 * callback; in every other case the callback is never called. showCouponDialog picks the dialog by
 * source and uses formatCouponValue to split the value into a number and a unit. When no dialog
 * applies, it finishes the activity instead.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvavan.mingdeng.LampAppConfig;
import com.talvavan.mingdeng.R;
import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.model.CouponModel;

import java.text.DecimalFormat;

import org.json.JSONObject;

import app.fortune2.ActivityUtils;
import common.StatisticsUtils;
import common.VipRewardApi;
import net.jalvovia.callback.HttpCallback;
import net.jalvovia.response.HttpResponse;
import account.UserSession;

public class VipCouponHelper {
    public static void fetchCoupon(Activity activity, CouponCallback callback) {
        if (UserSession.getInstance().isLogin() && UserSession.getInstance().getUserInfo().isVip()) {
            VipRewardApi.checkReward(new HttpCallback() {
                @Override
                public void onSuccess(HttpResponse<String> httpResponse) {
                    try {
                        JSONObject jsonObject = new JSONObject(httpResponse.body());
                        if (jsonObject.optBoolean("reward")) {
                            VipRewardApi.getCoupon("55", new HttpCallback() {
                                @Override
                                public void onSuccess(HttpResponse<String> detailResponse) {
                                    CouponModel couponModel = GsonUtils.fromJson(detailResponse.body(), CouponModel.class);
                                    if (couponModel != null) {
                                        callback.onCoupon(couponModel);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        // A malformed reward response is only logged, and the caller hears
                        // nothing.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private static String formatCouponValue(CouponModel couponModel) {
        String type = couponModel.getType();
        String value = "";
        DecimalFormat df = new DecimalFormat("0.##");
        // random and save coupons both show the smaller of save and maxSave in yuan. discount
        // shows the discount divided by 10 with 折, so 85 gives 8.5折 and 0 gives 0折. The 0.##
        // pattern drops trailing zeros, so 10.0 becomes 10. Any other type yields an empty string.
        if ("random".equals(type)) {
            value = df.format(Math.min(couponModel.getSave().floatValue(), couponModel.getMaxSave().floatValue())) + "元";
        } else if ("discount".equals(type)) {
            value = df.format(couponModel.getDiscount().floatValue() != 0.0F ? couponModel.getDiscount().floatValue() / 10.0F : 0.0F) + "折";
        } else if ("save".equals(type)) {
            value = df.format(Math.min(couponModel.getSave().floatValue(), couponModel.getMaxSave().floatValue())) + "元";
        }
        return value;
    }

    public static void showCouponDialog(Activity activity, int source, CouponModel couponModel) {
        Dialog mDialog;
        // Source 1 needs a coupon and source 2 needs none. Any other source, or source 1 with a
        // null coupon, finishes the activity without showing a dialog.
        if (source == 1 && couponModel != null) {
            ActivityUtils.onEvent(activity, "v10.0.6_vip_first_dialog_show", "会员首单赠送优惠券弹窗显示:明灯");
            mDialog = new CommonDialog(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.mingdeng_vip_get_coupon_dialog, null, false);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_num = view.findViewById(R.id.tv_num);
            TextView tv_zhe = view.findViewById(R.id.tv_zhe);
            // The number and the unit go to separate views; an empty value from an unknown type
            // shows no number and 折 as the unit.
            tv_num.setText(formatCouponValue(couponModel).replace("元", "").replace("折", ""));
            tv_zhe.setText(!formatCouponValue(couponModel).contains("元") ? "折" : "元");
            TextView tv_time = view.findViewById(R.id.tv_time);
            TextView tv_ok = view.findViewById(R.id.tv_ok);
            tv_title.setText(couponModel.getName());
            // Takes characters 5-6 as the month and 8-9 as the day, so expiredAt must start with a
            // yyyy-MM-dd date of at least 10 characters, or substring throws.
            tv_time.setText("有效期至:" + couponModel.getExpiredAt().substring(5, 7) + "月" + couponModel.getExpiredAt().substring(8, 10) + "日");
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.onEvent(activity, "v10.0.6_vip_first_dialog_click", "会员首单赠送优惠券弹窗点击：明灯");
                    // With both an extend type and an action, "url" appends the coupon code as a
                    // query parameter, using & when the url already has one and ? otherwise.
                    // "module" opens that module with the extend data, and other types do nothing.
                    // Without a type or action, a fixed module opens.
                    if (couponModel.getExtend().getType() != null && couponModel.getExtend().getAction() != null) {
                        if ("url".equals(couponModel.getExtend().getType())) {
                            String url = couponModel.getExtend().getAction();
                            if (url.contains("?")) {
                                url += "&code=" + couponModel.getCode();
                            } else {
                                url += "?code=" + couponModel.getCode();
                            }
                            LampAppConfig.getInstance().getCallback().openUrl(activity, url);
                        } else if ("module".equals(couponModel.getExtend().getType())) {
                            LampAppConfig.getInstance().getCallback().openModule(activity, couponModel.getExtend().getAction(), couponModel.getExtend().getData());
                        }
                    } else {
                        LampAppConfig.getInstance().getCallback().openModule(activity, "LJMS_NEW_GiftAndCouponCro", "");
                    }
                }
            });
            mDialog.setContentView(view);
        } else if (source == 2) {
            ActivityUtils.onEvent(activity, "v10.0.6_guide_vip_dialog_show", "引导会员弹窗显示：明灯");
            mDialog = new CommonDialog(activity);
            View customView = LayoutInflater.from(activity).inflate(R.layout.mingdeng_no_vip_guide_dialog, null, false);
            customView.findViewById(R.id.iv_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.onEvent(activity, "明灯_首页_返回弹窗_成为会员：v1024_qfmd_sy_back_vip");
                    ActivityUtils.onEvent(activity, "v10.0.6_guide_vip_dialog_click", "引导会员弹窗点击购买：明灯");
                    LampAppConfig.getInstance().getCallback().openModule(activity, "ljvip", "1");
                }
            });
            customView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.onEvent(activity, "明灯_首页_返回弹窗_了解会员：v1024_qfmd_sy_back_vipkonw");
                    ActivityUtils.onEvent(activity, "v10.0.6_guide_vip_dialog_click", "引导会员弹窗点击了解：明灯");
                    LampAppConfig.getInstance().getCallback().openModule(activity, "ljvip", "");
                }
            });
            mDialog.setContentView(customView);
        } else {
            activity.finish();
            return;
        }
        mDialog.show();
    }

    public interface CouponCallback {
        void onCoupon(CouponModel couponModel);
    }
}
