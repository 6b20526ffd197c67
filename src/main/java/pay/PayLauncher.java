/*
 * Starts a purchase through the plugin's pay handler and turns its outcome into an activity result
 * that handlePayResult later reads back. launchPay fills the pay parameters from the session, VIP
 * state and channel, then builds a BillingCallback whose three outcomes each notify the plugin
 * listener, show a toast and deliver an Intent carrying pay_status 2, 3 or 4. handlePayResult,
 * given that request code and Intent, maps status 2 to PayCallback.onSuccess and every other
 * status to onFailure.
 */
package pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function2;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.model.PayParams;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;

import kotlin.Unit;

import oms.mmc.fu.FyDalroZaActivity;
import oms.mmc.fu.utils.ChannelUtils;
import oms.mmc.fu.utils.EventTracker;
import oms.mmc.util.NetworkStateChecker;
import oms.mmc.fu.utils.NoOpBillingListener;
import oms.mmc.pay.MMCPayController;
import oms.mmc.util.DebugConfig;

import account.UserSession;

import payment.DateUtils;

import com.google.gson.reflect.TypeToken;

import app.plugin.PluginConfig;
import app.plugin.PluginManager;

import security.Digest;

import braratra.BillingCallback;

import channel.ChannelConfig;

public class PayLauncher {

    /**
     * 启动支付流程
     *
     * @param activity 当前 FragmentActivity
     * @param payParams 支付参数
     */
    public static void startPay(FragmentActivity activity, PayParams payParams) {
        // Uses PayParams.REQUEST_CODE, the only request code handlePayResult accepts, with no
        // service content or server id.
        launchPay(activity,payParams,PayParams.REQUEST_CODE,null,null);
    }

    /**
     * 启动支付流程（带请求码和额外参数）
     *
     * @param activity 当前 FragmentActivity
     * @param payParams 支付参数
     * @param requestCode 请求码
     * @param data 服务内容（可选）
     * @param serverId 服务ID（可选）
     */
    public static void launchPay(final FragmentActivity activity,
                                  PayParams payParams,
                                  final int requestCode,
                                  final MMCPayController.ServiceContent data,
                                 final String serverId) {

        // Login starts only when there is no session and the network check passes, and the method
        // then returns without resuming payment; with no session and no network the flow
        // continues.
        if (!UserSession.getInstance().isLogin() && NetworkStateChecker.isNetworkAvailable(activity, false)) {
            UserSession.getInstance().getLoginHandler().login(activity);
            return;
        }

        // Checked after the login branch, so a null payParams does not throw while login is being
        // started.
        if (payParams == null) {
            throw new IllegalArgumentException("payParams 不能为null");
        }

        // 调试模式下使用自定义金额
        if (DebugConfig.isDebug) {
            // When DebugConfig.isDebug is true the custom amount is forced to 0.01.
            payParams.setCustomAmount(0.01f);
        }

        // 设置用户信息
        if (UserSession.getInstance().getUserInfo() != null) {
            payParams.setUserId(UserSession.getInstance().getUserId());
            payParams.setLingjiUserId(UserSession.getInstance().getUserInfo().getUserCenterId());
        }

        // 设置产品信息
        payParams.setProductString(GsonUtils.toJson(payParams.getProducts()));
        Type moduleListType = new TypeToken<List<PayParams.Products>>() {
        }.getType();
        payParams.setProducts((List<PayParams.Products>) GsonUtils.fromJson(payParams.getProductString(), moduleListType));

        // 根据 VIP 状态设置价格类型和展示类型
        if (UserSession.getInstance().getUserInfo() != null && UserSession.getInstance().getUserInfo().isVip()) {
            // VIP users get price type vip and no VIP intro; others keep their price type and see
            // the intro.
            payParams.setShowVipIntro(false);
            payParams.setPriceType("vip");
        } else {
            payParams.setShowVipIntro(true);
        }

        // 设置渠道名称
        if (!ChannelUtils.isEmpty(ChannelConfig.channelName)) {
            PayParams.setChannelName(ChannelConfig.channelName);
        }

        // 创建支付回调
        final BillingCallback callback = new BillingCallback() {
            @Override
            public void onPaySuccess(String orderId, Purchase purchase, GmProductDetails productDetails) {
                NoOpBillingListener callback = PluginManager.getInstance().getUtils();
                if (callback!=null){
                    callback.onPaySuccess(orderId,purchase,productDetails);
                }

                Toast.makeText(activity, "支付成功！", Toast.LENGTH_SHORT).show();

                // 构建结果 Intent
                Intent intent = new Intent(activity, FyDalroZaActivity.class);
                intent.putExtra("pay_order_data", orderId);
                // Always empty, so handlePayResult passes "" as the product id to onSuccess.
                intent.putExtra("pay_order_data_productId", "");
                if (data != null) {
                    intent.putExtra("data", data);
                }
                if (serverId != null) {
                    intent.putExtra("serverId", serverId);
                }
                // A FyDalroZaActivity receives the result through forwardActivityResult with the
                // caller's requestCode; any other activity gets it through setResult.
                intent.putExtra("pay_status", 2);

                // 返回结果
                if (activity instanceof FyDalroZaActivity) {
                    ((FyDalroZaActivity) activity).forwardActivityResult(requestCode, Activity.RESULT_OK, intent);
                } else {
                    activity.setResult(Activity.RESULT_OK, intent);
                }
            }

            @Override
            public void onPayFailed(String message) {
                NoOpBillingListener callback = PluginManager.getInstance().getUtils();
                if (callback!=null){
                    callback.onPayFailed(message);
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                // Failure and cancel Intents carry only the status, so data and serverId are not
                // returned.
                Intent intent = new Intent();
                intent.putExtra("pay_status", 3);
                if (activity instanceof FyDalroZaActivity) {
                    ((FyDalroZaActivity) activity).forwardActivityResult(requestCode, Activity.RESULT_OK, intent);
                } else {
                    activity.setResult(Activity.RESULT_OK, intent);
                }
            }

            @Override
            public void onPayCancel() {
                NoOpBillingListener callback = PluginManager.getInstance().getUtils();
                if (callback!=null){
                    callback.onPayCancel();
                }
                Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("pay_status", 4);
                if (activity instanceof FyDalroZaActivity) {
                    ((FyDalroZaActivity) activity).forwardActivityResult(requestCode, Activity.RESULT_OK, intent);
                } else {
                    activity.setResult(Activity.RESULT_OK, intent);
                }
            }
        };

        // 调用支付模块
        if (PluginManager.getInstance().getPayHandler()!=null){

            // With no pay handler nothing happens and no callback fires. Results reaching this
            // Function2 go to DateUtils.handleActivityResult with PayParams.REQUEST_CODE, not
            // requestCode, which then drives the same callback; returning null satisfies the Unit
            // type.
            PluginManager.getInstance().getPayHandler().pay(activity, payParams, callback, new Function2<Integer, Intent, Unit>() {
                @Override
                public Unit invoke(Integer integer, Intent intent) {
                    DateUtils.handleActivityResult(PayParams.REQUEST_CODE,integer,intent,callback);
                    return null;
                }
            });
        }
    }

    /**
     * The plugin's pay code of a V3 pay point: the plugin config's pairs hold {pay code, pay point id}.
     * Null when no pair names the pay point.
     */
    public static String getPayCode(String payPointId) {
        PluginConfig config = PluginManager.getInstance().getPluginConfig();
        if (config == null || config.getPairs() == null) {
            return null;
        }
        for (String[] pair : config.getPairs()) {
            // Null pairs and pairs with fewer than two entries are skipped and the first match
            // wins; a null payPointId throws NullPointerException once a usable pair is reached.
            if (pair != null && pair.length > 1 && payPointId.equals(pair[1])) {
                return pair[0];
            }
        }
        return null;
    }

    /**
     * The check value kept with a restored amulet order of a pay code; null when it cannot be made.
     */
    public static String getDaDeFuYunFingerPrint(String payCode) {
        try {
            // Hashes the UTF-8 bytes of the fixed prefix plus the code; a null payCode is
            // concatenated as the text "null".
            return Digest.hash(("dadefuyun|" + payCode).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 处理支付结果
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回的 Intent
     * @param callback 支付回调
     */
    public static void handlePayResult(final int requestCode,
                                        final int resultCode,
                                        final Intent data,
                                        final PayCallback callback) {
        // Any other request code, a result code other than RESULT_OK, or a null Intent is ignored
        // and no callback runs.
        if (requestCode == PayParams.REQUEST_CODE
                && resultCode == Activity.RESULT_OK
                && data != null) {

            // A missing extra reads as 0. Every status except 2 counts as failure: a cancel (4)
            // from launchPay reaches onFailure just like a failure (3).
            final int statusCode = data.getIntExtra("pay_status", 0);
            if (statusCode == 2) {
                String orderData = data.getStringExtra("pay_order_data");
                String payProductId = data.getStringExtra("pay_order_data_productId");
                if (callback != null) {
                    // Events are logged only when a callback is present.
                    EventTracker.onEvent("支付组件_支付成功：v1029_pay_sucess");
                    callback.onSuccess(orderData,payProductId);
                }
            } else {
                if (callback != null) {
                    EventTracker.onEvent("支付组件_支付失败：v1029_pay_fail");
                    callback.onFailure();
                }
            }
        }
    }
}
