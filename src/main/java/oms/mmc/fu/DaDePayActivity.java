/*
 * Runs one payment and reports the outcome to the caller through setResult with a "pay_status"
 * extra: 2 for success, 3 for failure, 4 for cancel. onCreate reads PayParams from the launching
 * intent and may query coupons first; doPay then takes one of two paths. If coupons were found, it
 * forwards the same extras to PayActivity and waits in onActivityResult. Otherwise it decodes the
 * product list and hands payment to the plugin settings object with a BillingCallback. Both
 * success paths send a "PAY_SUCCESS_BROADCAST" broadcast before finishing.
 */
package oms.mmc.fu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.http.PayHttpApi;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;

import java.lang.reflect.Type;
import java.util.List;

import braratra.BillingCallback;
import oms.mmc.fu.ui.activity.BaseLingJiActivity;
import oms.mmc.fu.utils.NoOpBillingListener;
import oms.mmc.pay.MMCPayController;
import oms.mmc.util.DebugConfig;
import paycallback.PayCallback;
import app.plugin.PluginManager;
import com.google.gson.reflect.TypeToken;
import oms.mmc.pay.callback.ResultCallback;

public class DaDePayActivity extends BaseLingJiActivity implements PayCallback {

    private PayParams payParams;
    private static final String TAG = "DaDePayActivity";

    /**
     * Set to true only when the coupon query returns at least one coupon; doPay reads it to choose
     * between PayActivity and the plugin billing path.
     */
    private boolean openPayPage = false;



    /**
     * The argument is never read, and onActivityResult passes null here. The result code -1 equals
     * RESULT_OK on every outcome, so callers must tell outcomes apart by "pay_status", not by the
     * result code.
     */
    @Override
    public void onPayFailure(PayOrderModel payOrderModel) {
        Intent intent = new Intent();
        intent.putExtra("pay_status", 3);
        setResult(-1, intent);
        finish();
    }

    @Override
    public void onPaySuccess(PayOrderModel order) {
        sendPaySuccessBroadcast();

        // The intent names FyDalroZaActivity as its component, but it is only handed to setResult
        // and never started.
        Intent intent = new Intent(this, FyDalroZaActivity.class);
        intent.putExtra("pay_order_data", order.getOrderId());
        // productId stays "" when the order has no product list, the list is empty, or the first
        // product's id is null. Only the first product's id is sent, even when the order holds
        // several products.
        String productId = "";
        
        // 多商品情况下，取第一个商品的ID
        if (order.getProducts() != null 
                && order.getProducts().getList() != null 
                && !order.getProducts().getList().isEmpty()) {
            PayPointModel firstProduct = (PayPointModel) order.getProducts().getList().get(0);
            if (firstProduct.getId() != null) {
                productId = firstProduct.getId();
            }
        }
        
        intent.putExtra("pay_order_data_productId", productId);
        intent.putExtra("pay_status", 2);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Success requires RESULT_OK, non-empty "pay_order_data" and "pay_status" 2. Any other
        // mix, including a back-out from PayActivity with null data, falls through to
        // onPayFailure.
        if (requestCode == PayParams.REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                String orderInfo = data.getStringExtra("pay_order_data");
                if (!TextUtils.isEmpty(orderInfo) && data.getIntExtra("pay_status", 0) == 2) {
                    // The order JSON from PayActivity is decoded and reused by onPaySuccess, which
                    // forwards only its order id and first product id.
                    PayOrderModel model = GsonUtils.fromJson(orderInfo, PayOrderModel.class);
                    onPaySuccess(model);
                    return;
                }
            }
            onPayFailure(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras holding PayParams under
        // "com_velviria_pay_intent_params".
        payParams = (PayParams) getIntent().getExtras().getSerializable("com_velviria_pay_intent_params");
        // A non-empty lingji user id replaces the plain user id. The chosen id is only needed for
        // the coupon query.
        String userId = payParams.getUserId();
        if (!TextUtils.isEmpty(payParams.getLingjiUserId())) {
            userId = payParams.getLingjiUserId();
        }
        // 优惠券信息查询.
        if (payParams.isUseCoupon() && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(payParams.getCouponAppId()) && !TextUtils.isEmpty(payParams.getCouponRule())) {
            // The query runs asynchronously, and doPay runs from its callback whatever comes back.
            // A null or empty coupon list leaves openPayPage false, so payment still proceeds
            // through the plugin billing path.
            PayHttpApi.requestCoupons(getActivity(), TAG, userId, payParams.getCouponAppId(),
                    payParams.getCouponRule(), null, null, PluginManager.getInstance().getPluginConfig().getAppKey(), new ResultCallback<List<CouponModel>>() {
                        @Override
                        public void onResult(List<CouponModel> couponModels) {
                            if (couponModels != null && couponModels.size() > 0) {
                                openPayPage = true;
                            }
                            doPay();
                        }
                    });
        } else {
            // Reached when coupons are off, or when the user id, coupon app id or coupon rule is
            // empty.
            openPayPage = false;
            doPay();
        }
    }

    /**
     * 执行支付.
     */
    private void doPay() {
        if (openPayPage) {
            // All original extras are copied unchanged, so PayActivity receives the same
            // PayParams. Its result arrives in onActivityResult under PayParams.REQUEST_CODE; a
            // launch failure is only logged.
            Intent i = new Intent(getActivity(), PayActivity.class);
            i.putExtras(getIntent().getExtras());
            try {
                startActivityForResult(i, PayParams.REQUEST_CODE);
            } catch (Exception e) {
                DebugConfig.logError("PayParams", "开启支付Activity失败", e);
            }
        }else {
            // PayParams is read from the intent again here, shadowing the field. "data" and
            // "serverId" are captured for the success callback, which copies each one only when it
            // is non-null.
            PayParams payParams = (PayParams) getIntent().getExtras().getSerializable("com_velviria_pay_intent_params");
            MMCPayController.ServiceContent data = getIntent().getParcelableExtra("data");
            String serverId = getIntent().getStringExtra("serverId");


            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // PayParams.Products objects from getProductString's JSON instead of generic maps.
            Type productType = new TypeToken<List<PayParams.Products>>() {
            }.getType();
            payParams.setProducts((List<PayParams.Products>) GsonUtils.fromJson(payParams.getProductString(), productType));
            if (DebugConfig.isDebug) {
                String json = GsonUtils.toJson(payParams);
                new StringBuilder().append("json ").append(json);
            }
            // The plugin settings must be registered with PluginManager before any payment reaches
            // this path; otherwise this explicit NullPointerException is thrown.
            if (PluginManager.getInstance().getSettings() == null) {
                throw new NullPointerException("please init iml DadePlugin.getInstance().setDadePayClick()");
            }
            PluginManager.getInstance().getSettings().pay(this,
                    payParams,
                    new BillingCallback() {
                        @Override
                        public void onPaySuccess(final String orderId, final Purchase purchase, final GmProductDetails gmProductDetails) {
                            new StringBuilder().append("MMCBraraTra onSuccess ").append(orderId);
                            NoOpBillingListener u = PluginManager.getInstance().getUtils();
                            if (u != null)
                                u.onPaySuccess(orderId, purchase, gmProductDetails);
                            Toast.makeText(getActivity(), "支付成功！", Toast.LENGTH_SHORT).show();
                            sendPaySuccessBroadcast();
                            Intent intent = new Intent(DaDePayActivity.this, FyDalroZaActivity.class);
                            intent.putExtra("pay_order_data", orderId);
                            intent.putExtra("pay_order_data_productId", "");
                            if (data != null)
                                intent.putExtra("data", data);

                            if (serverId != null)
                                intent.putExtra("serverId", serverId);
                            intent.putExtra("pay_status", 2);
                            setResult(-1, intent);
                            finish();
                        }

                        @Override
                        public void onPayFailed(String message) {
                            NoOpBillingListener u = PluginManager.getInstance().getUtils();
                            if (u != null)
                                u.onPayFailed(message);
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("pay_status", 3);
                            setResult(-1, intent);
                            finish();
                        }

                        @Override
                        public void onPayCancel() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                NoOpBillingListener u = PluginManager.getInstance().getUtils();
                                if (u != null)
                                    u.onPayCancel();
                                Toast.makeText(getActivity(), "支付取消", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.putExtra("pay_status", 4);
                                getActivity().setResult(-1, intent);
                                onBackPressed();
                            }
                        }
                    });
        }
    }

    /**
     * An implicit broadcast with only an action and no extras: receivers learn that some payment
     * succeeded, but not which order.
     */
    private void sendPaySuccessBroadcast() {
        Intent intent = new Intent();
        intent.setAction("PAY_SUCCESS_BROADCAST");
        sendBroadcast(intent);
    }
}
