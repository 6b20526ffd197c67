/*
 * Runs one store purchase at a time through the billing library on a single shared instance. The
 * init entry points store order, product and upgrade values in fields, build the BillingClient
 * once, connect, take cached or queried product details and open the purchase sheet. Results
 * return through the client's listener, which reports each purchase to the server, acknowledges
 * subscriptions or consumes one-time items, then checks the order with the server behind a loading
 * dialog and shows a retry dialog on failure. Every callback reads the same fields, so a new init
 * call replaces the values that any pending callback will see. Two static helpers read a currency
 * and micros price pair.
 */
package braratra;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.JsonObject;
import com.talvavan.pay.LoadingDialog;
import com.talvavan.pay.R;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.http.PayHttpApi;

import app.fortune2.ActivityUtils;

import net.jalvovia.callback.HttpCallback;

import app.net.error.ErrorParser;

import net.jalvovia.response.HttpResponse;

import oms.mmc.util.KeyValueStore;

import org.json.JSONObject;

import payment.CustomerService;
import payment.DateUtils;
import payment.ProductDetailsConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All state is per-flow and held in fields of the single instance returned by getInstance, so only
 * one purchase flow's values exist at a time.
 */
public class BraraTraManager {

    /**
     * Preference key under which a one-time purchase token is stored before consumption; an empty
     * value means nothing is left to consume.
     */
    private final String purchaseTokenKey = "PURCHASETOKEN_KEY";
    private final String TAG = "braraTra";
    /**
     * Built lazily by initBillingClient and then reused for every later flow and query.
     */
    private BillingClient billingClient;
    private Activity activity;
    private BillingCallback payCallback;
    private String productId;
    /**
     * Set by launchPurchaseFlow and converted for onPaySuccess once the server confirms the order.
     */
    private ProductDetails productDetails;
    //连接成功后执行商品查询的回调
    private BillingConnectCallback connectCallback;
    private String orderId;
    private String paymentId;
    private String channelId;
    //订阅升级时原来的产品ID
    private String oldProductId;
    //订阅升级时老用户原有的purchaseToken
    private String oldPurchaseToken;
    //主动查询得到的最新的订阅购买记录，只用于订阅升级
    private Purchase lastPurchase;
    /**
     * When true, a failed verification shows a dialog with no retry button, so the user can only
     * report failure or contact customer service.
     */
    private boolean skipVerify;
    /**
     * Chooses the product type ("subs" or "inapp"), the report arguments, acknowledge versus
     * consume, and which verification request is used.
     */
    private boolean subscription;

    /**
     * Private so that all callers go through getInstance.
     */
    private BraraTraManager() {
    }

    /**
     * 初始化pay client,并且连接，查询商品信息，并且走支付流程
     * 订阅升级时需传入oldId和purchaseToken，参考{@link #initSubscriptionUpgrade(Activity, String, String, String, String, String, String, boolean, BillingCallback)}
     *
     * @param activity      当前activity实例
     * @param payOrderId    支付的订单号
     * @param productId     购买的商品id
     * @param oldId         升级的老的产品id
     * @param purchaseToken 原有的purchaseToken
     * @param channelId     渠道号
     * @param paymentId     支付ID
     * @param skipVerify    是否跳过校验
     * @param isSubscribed  是否为订阅
     * @param callback      支付回调
     */
    public void init(Activity activity, String payOrderId, String productId, String oldId,
                     String purchaseToken, String channelId, String paymentId,
                     boolean skipVerify, boolean isSubscribed, BillingCallback callback) {
        // These fields overwrite the previous flow's values, and the purchase listener built in
        // initBillingClient reads them later, so they must be set before the connection starts.
        this.activity = activity;
        this.productId = productId;
        this.oldProductId = oldId;
        this.oldPurchaseToken = purchaseToken;
        this.orderId = payOrderId;
        this.channelId = channelId;
        this.paymentId = paymentId;
        this.skipVerify = skipVerify;
        this.subscription = isSubscribed;
        payCallback = callback;
        // The client and its listener are created only once; later calls reuse them and only the
        // fields above change.
        if (billingClient == null) {
            initBillingClient();
        }
        // false selects the purchase path in startConnection, which consumes any leftover token
        // and then launches the purchase instead of running a query callback.
        startConnection(false);
    }

    /**
     * 初始化pay client,并且连接，用于非订阅商品，并且走支付流程
     *
     * @param activity   当前activity实例
     * @param payOrderId 支付的订单号
     * @param productId  购买的商品id
     * @param channelId  渠道号
     * @param paymentId  支付ID
     * @param skipVerify 是否跳过校验
     * @param callback   支付回调
     */
    public void initSimple(Activity activity, String payOrderId, String productId,
                           String channelId, String paymentId, boolean skipVerify,
                           BillingCallback callback) {
        // One-time product path: no upgrade values, so launchPurchaseFlow never takes the upgrade
        // branch.
        init(activity, payOrderId, productId, null,
                null, channelId, paymentId,
                skipVerify, false, callback);
    }

    /**
     * 订阅商品的初始化，可用于订阅升级
     *
     * @param activity         当前activity实例
     * @param payOrderId       支付的订单号
     * @param productId        购买的产品
     * @param lastProductId    升级的老的产品id
     * @param lastPurchaseToke 原用户的Token
     * @param channelId        渠道ID
     * @param paymentId        支付ID
     * @param skipVerify       是否跳过验证
     * @param callback         支付回调
     */
    public void initSubscriptionUpgrade(Activity activity, String payOrderId, String productId,
                                        String lastProductId, String lastPurchaseToke, String channelId,
                                        String paymentId, boolean skipVerify, BillingCallback callback) {
        // Subscription path; passing a non-null lastProductId and lastPurchaseToke makes
        // launchPurchaseFlow query existing subscriptions and launch an upgrade.
        init(activity, payOrderId, productId, lastProductId, lastPurchaseToke,
                channelId, paymentId, skipVerify,
                true, callback);
    }

    /**
     * enablePendingPurchases is set before build. The listener is the only place purchase results
     * arrive, and its behaviour depends on the subscription field at the moment the result comes
     * in.
     */
    private void initBillingClient() {
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                        // Every purchase in a non-null list is reported to the server before the
                        // response code is checked, so reporting happens even when the code is not
                        // OK.
                        if (list != null) {
                            for (Purchase purchase : list) {
                                if (subscription) {
                                    // Subscription report: the token and productId go in the last
                                    // argument slots and the one-time slots stay empty.
                                    PayHttpApi.reportPayment(activity, "subscribe", "", "", channelId, orderId, paymentId, purchase.getOrderId(), productId, purchase.getPurchaseToken(), productId);
                                } else {
                                    // One-time report with type "normal"; the token goes in the
                                    // third argument and the subscription slots are empty strings.
                                    PayHttpApi.reportPayment(activity, "one_time", "normal", purchase.getPurchaseToken(), channelId, orderId, paymentId, purchase.getOrderId(), productId, "", "");
                                }
                            }
                        }
                        String code = "---支付信息：" + billingResult.getResponseCode();
                        // Success needs both an OK code and a non-null list; an OK code with a
                        // null list falls through to the failure branch below.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                            for (Purchase purchase : list) {
                                if (subscription) {
                                    // Subscriptions are acknowledged, not consumed, then verified
                                    // after a one-second delay through retryVerifyDelayed.
                                    acknowledgePurchase(purchase);
                                    retryVerifyDelayed(purchase.getPurchaseToken(), purchase.getOrderId(), purchase);
                                } else {
                                    // One-time items are consumed so the same product can be
                                    // bought again; verification starts with isNeedDelayed true,
                                    // which waits 1000 ms.
                                    consumePurchaseToken(purchase.getPurchaseToken());
                                    showVerifyDialog(purchase.getPurchaseToken(), purchase.getOrderId(), purchase, true);
                                }
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            if (payCallback != null) {
                                payCallback.onPayCancel();
                            }
                        } else {
                            if (payCallback != null) {
                                payCallback.onPayFailed(activity.getString(R.string.pay_gm_pay_fail) + billingResult.getDebugMessage());
                            }
                        }
                    }
                }).build();
    }

    private void consumePurchaseToken(String purchaseToken) {
        //需要消耗前缓存purchaseToken，以防消耗失败后再次处理
        KeyValueStore.putLegacy(activity, purchaseTokenKey, purchaseToken);
        ConsumeParams p = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        // Consumption is asynchronous; onConsumeResult clears the stored token only on success, so
        // a failed consume leaves it for the next connection.
        billingClient.consumeAsync(p, this::onConsumeResult);
    }

    /**
     * On OK the stored token is set to "" so startConnection's isEmpty check skips it. Any other
     * code leaves the token stored and records an event with the code and debug message.
     */
    private void onConsumeResult(BillingResult billingResult, String purchaseToken) {
        String code = "---消耗：" + billingResult.getResponseCode() + "----" + purchaseToken;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            KeyValueStore.putLegacy(activity, purchaseTokenKey, "");
        } else {
            ActivityUtils.onEvent(activity, "mmc_gm_pay_info", "消耗商品失败 Code:" + billingResult.getResponseCode() + " Message:" + billingResult.getDebugMessage());
        }
    }

    /**
     * 商品查询，本方法不会自动打开商品支付框
     *
     * @param listener 商品查询结果的回调
     */
    public void queryProductDetails(final Activity activity, final List<String> productIds, final String pType, final ProductDetailsResponseListener listener) {
        this.activity = activity;
        final QueryProductDetailsParams.Builder p_1 = QueryProductDetailsParams.newBuilder();
        List<QueryProductDetailsParams.Product> list = new ArrayList<>(productIds.size());
        for (String productId : productIds) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(pType)
                    .build();
            list.add(product);
        }
        p_1.setProductList(list);
        // With no client yet, the query is deferred: it is parked in connectCallback, the client
        // is built, and startConnection(true) runs it once setup finishes with OK.
        if (billingClient == null) {
            connectCallback = new BillingConnectCallback() {
                @Override
                public void onConnected() {
                    // Inside onConnected billingClient has already been assigned, because
                    // initBillingClient runs before startConnection.
                    billingClient.queryProductDetailsAsync(p_1.build(), (r, l) -> runOnMainThread(listener, r, l));
                }

                @Override
                public void onConnectFailed() {

                }
            };
            initBillingClient();
            startConnection(true);
        } else {
            // An existing client is queried directly, without checking whether it is still
            // connected.
            billingClient.queryProductDetailsAsync(p_1.build(), (r, l) -> forwardResult(listener, r, l));
        }

    }

    /**
     * Same as runOnMainThread; kept as a separate method reference for the direct-query path.
     */
    private void forwardResult(ProductDetailsResponseListener listener, BillingResult r, List l) {
        runOnMainThread(listener, r, l);
    }

    /**
     * isQuery picks between running the parked query callback and the purchase path; both branches
     * report a failed setup to every callback that is set.
     */
    private void startConnection(boolean isQuery) {
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                String code = "----连接状态：" + billingResult.getResponseCode() + "----" + billingResult.getDebugMessage();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (isQuery) {
                        if (connectCallback != null) {
                            connectCallback.onConnected();
                        }
                        // Cleared after one use so a later connection does not run the same query
                        // again.
                        connectCallback = null;
                    } else {
                        //如果本地缓存了purchaseToken，则尝试消耗本地purchaseToken
                        String purchaseToken = (String) KeyValueStore.get(activity, purchaseTokenKey, "");
                        if (!TextUtils.isEmpty(purchaseToken)) {
                            consumePurchaseToken(purchaseToken);
                        }

                        //优先使用缓存的商品信息，没有则查询
                        ProductDetails product = ProductDetailsCache.getInstance().get(productId);
                        if (product != null) {
                            launchPurchaseFlow(activity, product);
                        } else {
                            List<String> productIds = new ArrayList<>();
                            productIds.add(productId);
                            // "subs" and "inapp" are the billing library's product type strings;
                            // the client already exists here, so queryProductDetails queries
                            // directly.
                            String pType = subscription ? "subs" : "inapp";
                            queryProductDetails(activity, productIds, pType, (r, l) -> onProductDetailsQueried(r, l));
                        }
                    }
                } else {
                    // On a setup error both callbacks are notified: the query caller via
                    // onConnectFailed and the purchase caller via onPayFailed.
                    if (connectCallback != null) {
                        connectCallback.onConnectFailed();
                    }
                    if (payCallback != null) {
                        payCallback.onPayFailed(activity.getString(R.string.pay_gm_pay_connet_fail));
                    }
                }
            }

            // Only the first returned product is used, since a single productId was requested; an
            // empty list fails the payment with the debug message appended.
            private void onProductDetailsQueried(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                String code = "---查询商品信息" + productId + "---" + billingResult.getResponseCode();
                if (productDetailsList.size() > 0) {
                    ProductDetails product = productDetailsList.get(0);
                    ProductDetailsCache.getInstance().put(product);
                    launchPurchaseFlow(activity, product);
                } else {
                    if (payCallback != null) {
                        payCallback.onPayFailed(activity.getString(R.string.pay_gm_check_detail_fail) + billingResult.getDebugMessage());
                    }
                }
            }

            //连接断开时本次流程不重连，直接回调失败
            @Override
            public void onBillingServiceDisconnected() {
                if (payCallback != null) {
                    payCallback.onPayFailed(activity.getString(R.string.pay_gm_pay_connet_fail));
                }
                if (connectCallback != null) {
                    connectCallback.onConnectFailed();
                }
            }

        });
    }

    /**
     * Public so callers that already hold ProductDetails can launch directly, but orderId,
     * channelId, paymentId and the upgrade fields must already be set by an init call.
     */
    public void launchPurchaseFlow(Activity activity, ProductDetails productDetail) {
        productDetails = productDetail;
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        // The environment label comes from PayHttpApi's sandbox flag and is sent in the profile id
        // JSON.
        String env = PayHttpApi.isSandboxMode() ? "sandbox" : "production";
        // For example orderId "A1" and channelId "c7" give {"orderId":"A1","channelId":"c7"} for
        // the account id field.
        JsonObject json2 = new JsonObject();
        json2.addProperty("orderId", orderId);
        json2.addProperty("channelId", channelId);
        String 一级参数 = json2.toString();
        JsonObject json = new JsonObject();
        json.addProperty("paymentId", paymentId);
        json.addProperty("environment", env);
        String 二级参数 = json.toString();
        BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetail);
        // Subscriptions require an offer token; the first offer in getSubscriptionOfferDetails is
        // always used.
        if (productDetail.getProductType().equals("subs")) {
            //如果是订阅产品
            String offerToken = productDetail.getSubscriptionOfferDetails().get(0).getOfferToken();
            paramsBuilder.setOfferToken(offerToken);
        }
        List<BillingFlowParams.ProductDetailsParams> productDetailsParams =
                Collections.singletonList(paramsBuilder.build());

        builder.setProductDetailsParamsList(productDetailsParams);

        //升级流程
        if (oldProductId != null && oldPurchaseToken != null) {
            // Active subscriptions are queried asynchronously, and onUpgradeQueryResult receives
            // the same builder to finish it.
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("subs").build();
            billingClient.queryPurchasesAsync(params, (r, l) -> onUpgradeQueryResult(builder, activity, r, l));
        } else {
            builder.setObfuscatedAccountId(一级参数);
            builder.setObfuscatedProfileId(二级参数);
        }
        launchBillingFlow(activity, builder);

    }

    /**
     * Takes the first returned subscription purchase as the one being replaced. An empty list
     * leaves lastPurchase as it was, so a value from an earlier query on this singleton can still
     * be used.
     */
    private void onUpgradeQueryResult(BillingFlowParams.Builder paramsBuilder, Activity activity, BillingResult billingResult,
                                      List<Purchase> purchases) {
        if (!purchases.isEmpty()) {
            lastPurchase = purchases.get(0);
        }
        // The upgrade launch happens only when a purchase with account identifiers is known;
        // otherwise this method launches nothing.
        if (lastPurchase != null && lastPurchase.getAccountIdentifiers() != null) {
            // IMMEDIATE_WITH_TIME_PRORATION replaces the old subscription at once and credits its
            // unused time; the old token identifies the subscription being replaced.
            paramsBuilder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(oldPurchaseToken)
                    .setReplaceProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION)
                    .build());
            String 一级参数 = lastPurchase.getAccountIdentifiers().getObfuscatedAccountId();
            String 二级参数 = lastPurchase.getAccountIdentifiers().getObfuscatedProfileId();
            paramsBuilder.setObfuscatedAccountId(一级参数);
            paramsBuilder.setObfuscatedProfileId(二级参数);
            launchBillingFlow(activity, paramsBuilder);
        }

    }

    /**
     * Builds the params and opens the store purchase sheet over the given activity; the final
     * outcome arrives in the listener set in initBillingClient.
     */
    private void launchBillingFlow(Activity activity, BillingFlowParams.Builder paramsBuilder) {
        BillingResult billingResult =
                billingClient.launchBillingFlow(activity, paramsBuilder.build());
    }

    /**
     * Only a PURCHASED purchase that is not yet acknowledged is acknowledged; pending purchases
     * and ones already acknowledged are skipped.
     */
    private void acknowledgePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> onAcknowledgeResult(billingResult));
            }
        }
    }

    private void onAcknowledgeResult(BillingResult billingResult) {
        billingResult.getResponseCode();
    }

    /**
     * Subscription verification, reached through retryVerifyDelayed. It calls
     * PayHttpApi.verifyOrderRequest with both the payOrderId argument and the orderId field, and
     * expects a JSON body with a "result" key.
     */
    private void verifyOrder(String payOrderId, String purchaseToken, LoadingDialog alertDialog, Purchase purchase) {
        ActivityUtils.onEvent(activity, "mmc_gm_pay_info", "请求校验订单");
        PayHttpApi.verifyOrderRequest(activity, payOrderId, channelId, productId, orderId, paymentId, purchaseToken, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                // If the activity is no longer valid the response is dropped, leaving the loading
                // dialog and the payment callback untouched.
                if (DateUtils.isActivityInvalid(activity)) {
                    return;
                }
                if (activity != null) {
                    alertDialog.dismiss();
                }
                try {
                    JSONObject jo = new JSONObject(response.body());
                    String result = jo.getString("result");
                    // Only the exact string "success" completes the payment; any other value, a
                    // missing key or a body that is not JSON leads to the retry dialog.
                    if ("success".equals(result)) {
                        if (payCallback != null) {
                            payCallback.onPaySuccess(orderId, purchase, ProductDetailsConverter.convert(productDetails));
                        }
                        ActivityUtils.onEvent(activity, "mmc_gm_pay_info", "校验订单成功");
                    } else {
                        showRetryDialog(payOrderId, purchaseToken, purchase);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showRetryDialog(payOrderId, purchaseToken, purchase);
                }
            }

            @Override
            public void onError(HttpResponse<String> response) {
                if (DateUtils.isActivityInvalid(activity)) {
                    return;
                }
                if (activity != null) {
                    alertDialog.dismiss();
                }
                showRetryDialog(payOrderId, purchaseToken, purchase);
                ActivityUtils.onEvent(activity, "mmc_gm_pay_info", "校验订单失败：" + ErrorParser.parse(response).getMessage() + " " + orderId);
            }
        });
    }

    /**
     * One-time verification, the same as verifyOrder apart from calling verifyOrderRequestAsync
     * and accepting any Dialog.
     */
    private void requestVerifyOrder(Dialog alertDialog, String payOrderId, String purchaseToken, Purchase purchase) {
        ActivityUtils.onEvent(activity, "mmc_gm_pay_info", "请求校验订单");
        PayHttpApi.verifyOrderRequestAsync(activity, payOrderId, channelId, productId, orderId, paymentId, purchaseToken, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                if (DateUtils.isActivityInvalid(activity)) {
                    return;
                }
                // The loading dialog is dismissed before either the success callback or the retry
                // dialog, so the two dialogs never stack.
                if (activity != null) {
                    alertDialog.dismiss();
                }
                try {
                    JSONObject jo = new JSONObject(response.body());
                    String result = jo.getString("result");
                    if ("success".equals(result)) {
                        if (payCallback != null) {
                            payCallback.onPaySuccess(orderId, purchase, ProductDetailsConverter.convert(productDetails));
                        }
                        ActivityUtils.onEvent(activity, "mmc_gm_pay_info", "校验订单成功");
                    } else {
                        showRetryDialog(payOrderId, purchaseToken, purchase);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showRetryDialog(payOrderId, purchaseToken, purchase);
                }
            }

            @Override
            public void onError(HttpResponse<String> response) {
                if (DateUtils.isActivityInvalid(activity)) {
                    return;
                }
                if (activity != null) {
                    alertDialog.dismiss();
                }
                showRetryDialog(payOrderId, purchaseToken, purchase);
                ActivityUtils.onEvent(activity, "mmc_gm_pay_info", "校验订单失败：" + ErrorParser.parse(response).getMessage() + " " + orderId);
            }
        });
    }

    /**
     * The delay is applied by the caller's Handler; this method only forwards to
     * requestVerifyOrder.
     */
    private void verifyOrderDelayed(LoadingDialog alertDialog, String payOrderId, String purchaseToken, Purchase purchase) {
        requestVerifyOrder(alertDialog, payOrderId, purchaseToken, purchase);
    }

    /**
     * Returns without verifying when the activity is null or finishing. The loading dialog cannot
     * be cancelled, so it stays up until a server response dismisses it.
     */
    private void showVerifyDialog(String payOrderId, String purchaseToken, Purchase purchase, boolean isNeedDelayed) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        LoadingDialog alertDialog = new LoadingDialog(activity);
        alertDialog.setCancelable(false);
        alertDialog.show();
        // true from the purchase listener waits 1000 ms before the first request; false from the
        // retry button sends it at once.
        if (isNeedDelayed) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                verifyOrderDelayed(alertDialog, payOrderId, purchaseToken, purchase);
            }, 1000);
        } else {
            requestVerifyOrder(alertDialog, payOrderId, purchaseToken, purchase);
        }


    }

    /**
     * Subscription verification always waits 1000 ms after showing the loading dialog; unlike
     * showVerifyDialog it checks only for a null activity.
     */
    private void retryVerifyDelayed(String payOrderId, String purchaseToken, Purchase purchase) {
        if (activity == null) {
            return;
        }
        LoadingDialog alertDialog = new LoadingDialog(activity);
        alertDialog.setCancelable(false);
        alertDialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> verifyOrder(payOrderId, purchaseToken, alertDialog, purchase), 1000);
    }

    /**
     * Shown after a failed or unreadable verification; setCancelable(false) means the user must
     * press one of its buttons to close it.
     */
    private void showRetryDialog(String payOrderId, String purchaseToken, Purchase purchase) {
        String code = skipVerify ? "跳过验证弹框" : "重试弹框";
        ActivityUtils.onEvent(activity, "mmc_gm_pay_info", code);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.pay_gm_retry_dialog_title));
        // In skip-verify mode there is no retry button: the negative button ends the flow with
        // onPayFailed, and the neutral button opens customer service when DateUtils provides one.
        if (skipVerify) {
            builder.setMessage(activity.getString(R.string.pay_gm_skip_verify_dialog_msg));
            builder.setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_click_refresh), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (payCallback != null) {
                                payCallback.onPayFailed(activity.getString(R.string.pay_gm_verify_order_fail));
                            }
                            ActivityUtils.onEvent(activity, "mmc_gm_pay_info", "跳过验证弹框--点击刷新");
                        }
                    }
            );
            builder.setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CustomerService customerService = DateUtils.getCustomerService();
                    if (customerService != null) {
                        customerService.onOpen(activity);
                    }
                    ActivityUtils.onEvent(activity, "mmc_gm_pay_info", "跳过验证弹框--点击联系客服");
                }
            });
        } else {
            // Normal mode offers retry, cancel (onPayFailed) and customer service; the customer
            // service buttons fire no payment callback.
            builder.setMessage(activity.getString(R.string.pay_gm_retry_dialog_msg));
            builder.setPositiveButton(activity.getString(R.string.pay_gm_retry_dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //订阅产品与一次性产品使用不同的校验请求
                    if (subscription) {
                        // A subscription retry takes the delayed verifyOrder route again, with the
                        // purchase's own token and order id.
                        retryVerifyDelayed(purchase.getPurchaseToken(), purchase.getOrderId(), purchase);
                    } else {
                        // A one-time retry shows a fresh loading dialog and requests right away,
                        // reusing the same order id and token.
                        showVerifyDialog(payOrderId, purchaseToken, purchase, false);
                    }
                    ActivityUtils.onEvent(activity, "mmc_gm_pay_info", "重试弹框--点击重试");
                }
            });
            builder.setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (payCallback != null) {
                        payCallback.onPayFailed(activity.getString(R.string.pay_gm_verify_order_fail));
                    }
                    ActivityUtils.onEvent(activity, "mmc_gm_pay_info", "重试弹框--点击取消");
                }
            });
            builder.setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CustomerService customerService = DateUtils.getCustomerService();
                    if (customerService != null) {
                        customerService.onOpen(activity);
                    }
                    ActivityUtils.onEvent(activity, "mmc_gm_pay_info", "重试弹框--点击联系客服");
                }
            });
        }
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Always returns the one instance, so all callers share fields, the client and any pending
     * callbacks.
     */
    public static BraraTraManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Listeners are always called on the main thread: directly when already on it, otherwise
     * posted to a Handler on the main looper.
     */
    private void runOnMainThread(ProductDetailsResponseListener listener, BillingResult r, List l) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            listener.onProductDetailsResponse(r, l);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onProductDetailsResponse(r, l);
            });
        }
    }

    /**
     * Returns (currency code, price in micros), where 1,000,000 micros is one currency unit. A
     * subscription uses the first pricing phase of the first offer; a one-time product uses its
     * one-time offer. For example a one-time offer of 990000 micros in "USD" gives ("USD",
     * 990000).
     */
    public static Pair<String, Long> getProductPrice(ProductDetails productDetails) {
        Pair<String, Long> result;
        boolean isSubscription = productDetails.getProductType().equals("subs");
        long priceAmountMicros = 0;
        String priceCurrencyCode = "";
        if (isSubscription) {
            List<ProductDetails.SubscriptionOfferDetails> list = productDetails.getSubscriptionOfferDetails();
            // A null or empty offer list, or an empty phase list, leaves the defaults, so the
            // result is ("", 0).
            if (list != null && list.size() > 0) {
                ProductDetails.PricingPhases scription = list.get(0).getPricingPhases();
                if (scription.getPricingPhaseList().size() > 0) {
                    priceAmountMicros = scription.getPricingPhaseList().get(0).getPriceAmountMicros();
                    priceCurrencyCode = scription.getPricingPhaseList().get(0).getPriceCurrencyCode();
                }
            }
        } else {
            ProductDetails.OneTimePurchaseOfferDetails oneTime = productDetails.getOneTimePurchaseOfferDetails();
            // A product without one-time offer details also yields ("", 0).
            if (oneTime != null) {
                priceAmountMicros = oneTime.getPriceAmountMicros();
                priceCurrencyCode = oneTime.getPriceCurrencyCode();
            }
        }
        result = new Pair<>(priceCurrencyCode, priceAmountMicros);
        return result;
    }

    /**
     * Same (currency, micros) result as getProductPrice, but read from GmProductDetails. The
     * one-time branch reads its price fields directly, with no null check for the offer.
     */
    public static Pair<String, Long> getDetailsPrice(GmProductDetails productDetails) {
        Pair<String, Long> result;
        boolean isSubscription = productDetails.getProductType().equals("subs");
        long priceAmountMicros = 0;
        String priceCurrencyCode = "";
        if (isSubscription) {
            List<GmProductDetails.SubscriptionOffer> list = productDetails.getSubscriptionOfferDetailsList();
            if (list != null && list.size() > 0) {
                GmProductDetails.PricingPhases scription = list.get(0).getPricingPhases();
                if (scription.getPricingPhaseList().size() > 0) {
                    priceAmountMicros = scription.getPricingPhaseList().get(0).getPriceMicros();
                    priceCurrencyCode = scription.getPricingPhaseList().get(0).getPriceCurrencyCode();
                }
            }
        } else {
            priceAmountMicros = productDetails.getPriceAmountMicros();
            priceCurrencyCode = productDetails.getPriceCurrencyCode();
        }
        result = new Pair<>(priceCurrencyCode, priceAmountMicros);
        return result;
    }

    /**
     * Holder idiom: INSTANCE is created when SingletonHolder is first loaded, which the JVM does
     * once, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final BraraTraManager INSTANCE = new BraraTraManager();

        static BraraTraManager getInstance() {
            return INSTANCE;
        }

    }
}
