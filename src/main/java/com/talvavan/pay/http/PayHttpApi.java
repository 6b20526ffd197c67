/*
 * Static client for the pay server built on OkGo. post() starts every form request at getHost()
 * plus a path and adds the app key. Callers either get the request back to execute, pass a raw
 * HttpCallback, or pass a ResultCallback. enqueue maps the answer's "data" JSON to a model and
 * enqueueText passes text through, and both turn any failure into null. Some calls chain:
 * queryOrderStatus polls queryOrder, and the installation id is stored locally after the first
 * good answer.
 */
package com.talvavan.pay.http;

import android.content.Context;
import android.os.Handler;
import android.content.pm.PackageManager;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.ResultModel;

import net.jalvovia.callback.HttpCallback;
import net.jalvovia.response.HttpResponse;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import oms.mmc.pay.callback.ResultCallback;
import payment.DateUtils;

/** Requests to the V3 pay server; a failed request (always so offline) answers null. */
public class PayHttpApi {

    public static boolean isSandboxMode() {
        // Only passes on DateUtils' sandbox flag; the requests built in this class do not read it.
        return DateUtils.isSandbox();
    }

    public static String getHost() {
        // The pay.base.url system property replaces the default host. Paths are appended with
        // their leading slash and no check, so a value ending in a slash gives a double slash.
        return System.getProperty("pay.base.url", "https://pay.example");
    }

    /** Gateway headers of one request; the signature over method and path needs a key the app hides, so it is left out. */
    public static HttpHeaders buildRequestHeaders(String host, String method, String path) {
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state.
        // Locale.US keeps day and month names in English, and the GMT zone matches the literal GMT
        // suffix.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        HttpHeaders headers = new HttpHeaders();
        headers.put("Host", host);
        headers.put("Date", format.format(new Date()));
        headers.put("Accept", "application/json");
        // Only POST gets the form content type, compared without case, so "post" also qualifies.
        if ("POST".equalsIgnoreCase(method)) {
            headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        }
        return headers;
    }

    /** Which app, version and language asks; also the cache key of per-app answers. */
    public static HttpHeaders buildContextHeaders(Context context) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-app-package", context.getPackageName());
        try {
            // The package name is always sent; the version header is simply left out when the
            // package lookup fails.
            headers.put("x-app-version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Locale.toString gives forms like en_US, with an underscore rather than a hyphen.
        headers.put("Accept-Language", Locale.getDefault().toString());
        return headers;
    }

    private static PostRequest<String> post(Context context, String path, Object tag) {
        PostRequest<String> request = OkGo.<String>post(getHost() + path);
        // Requests are tagged with tag, or with the context when tag is null, so OkGo can cancel
        // them together by that tag.
        request.tag(tag == null ? context : tag);
        // Every request started by post() carries app_key before any call-specific parameter.
        request.params("app_key", DateUtils.getAppKey());
        return request;
    }

    /** Parses the "data" of a successful answer into type; anything else answers null. */
    private static <T> void enqueue(PostRequest<String> request, final Type type, final ResultCallback<T> callback) {
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                T data = null;
                try {
                    // A body that is not JSON, a missing "data" or a value Gson cannot map all
                    // leave data null, so callers cannot tell a parse failure from a failed
                    // request.
                    String body = new JSONObject(response.body()).optString("data");
                    data = GsonUtils.fromJson(body, type);
                } catch (Exception ignored) {
                }
                // A null callback is allowed; the request is still sent and the answer is dropped.
                if (callback != null) callback.onResult(data);
            }

            @Override
            public void onError(HttpResponse<String> response) {
                if (callback != null) callback.onResult(null);
            }
        });
    }

    public static void fetch(Context context, String name, HttpCallback callback, boolean useCache) {
        // The name chooses the config entry on the server, and the raw answer goes to the caller's
        // HttpCallback.
        post(context, "/pay/config", null).params("name", name).execute(callback);
    }

    public static void requestPayChannels(Context context, Object tag, String appId, ResultCallback<ResultModel<PayChannelModel>> callback) {
        // A TypeToken carries the generic argument of ResultModel, which a Class object cannot.
        enqueue(post(context, "/pay/channels", tag).params("app_id", appId),
                new TypeToken<ResultModel<PayChannelModel>>() {}.getType(), callback);
    }

    public static void requestPayPoint(Context context, Object tag, PayParams params, ResultCallback<PayPointModel> callback) {
        enqueue(post(context, "/pay/point", tag).params("app_id", params.getAppId())
                .params("products", params.getProductString()), PayPointModel.class, callback);
    }

    /** One pay point's price (for a price product id and price type, when given); execute it with a PayCallback. */
    public static PostRequest<PayPointModel> getPayPoint(Context context, Object tag, String pointId, String priceProductId, String priceType) {
        // Unlike post(), this builds a request typed to PayPointModel so a PayCallback can parse
        // it, and it adds the same app_key by hand; the request is not sent here.
        PostRequest<PayPointModel> request = OkGo.<PayPointModel>post(getHost() + "/pay/point");
        request.tag(tag == null ? context : tag);
        return request.params("app_key", DateUtils.getAppKey()).params("point_id", pointId)
                .params("price_product_id", priceProductId).params("price_type", priceType);
    }

    public static void requestOrder(Context context, Object tag, PayParams params, ResultCallback<PayOrderModel> callback) {
        // Order creation sends the ids and product string from params together with the chosen
        // coupon id; the answer's data becomes the PayOrderModel.
        enqueue(post(context, "/pay/order/add", tag).params("app_id", params.getAppId())
                .params("user_id", params.getUserId()).params("record_id", params.getRecordId())
                .params("module", params.getModule()).params("products", params.getProductString())
                .params("coupon_id", params.getCouponId()),
                PayOrderModel.class, callback);
    }

    public static void queryOrder(Context context, Object tag, String orderId, String userId, ResultCallback<PayOrderModel> callback) {
        enqueue(post(context, "/pay/order/query", tag).params("order_id", orderId).params("user_id", userId),
                PayOrderModel.class, callback);
    }

    public static void submitPayment(Context context, String payMethod, String channelId, String orderId, HttpCallback callback) {
        // The answer goes unparsed to the caller's HttpCallback.
        post(context, "/pay/payment", null).params("pay_method", payMethod).params("channel_id", channelId)
                .params("order_id", orderId).execute(callback);
    }

    public static void reportPayment(Context context, String type, String oneTimeType, String purchaseToken, String channelId,
                                     String orderId, String paymentId, String googleOrderId, String productId,
                                     String subscriptionToken, String subscriptionId) {
        // The answer is discarded by an empty HttpCallback. The Google order id goes as
        // out_trade_sn and the product id as iap.
        post(context, "/pay/google/report", null).params("type", type).params("one_time_type", oneTimeType)
                .params("purchase_token", purchaseToken).params("channel_id", channelId).params("order_id", orderId)
                .params("payment_id", paymentId).params("out_trade_sn", googleOrderId).params("iap", productId)
                .params("subscription_token", subscriptionToken).params("subscription_id", subscriptionId)
                .execute(new HttpCallback() {});
    }

    public static void verifyOrderRequest(Context context, String payOrderId, String channelId, String productId, String orderId,
                                          String paymentId, String purchaseToken, HttpCallback callback) {
        // Here out_trade_sn carries payOrderId, the same field that reportPayment fills with the
        // Google order id.
        post(context, "/pay/google/verify", null).params("out_trade_sn", payOrderId).params("channel_id", channelId)
                .params("iap", productId).params("order_id", orderId).params("payment_id", paymentId)
                .params("purchase_token", purchaseToken).execute(callback);
    }

    public static void verifyOrderRequestAsync(Context context, String payOrderId, String channelId, String productId, String orderId,
                                               String paymentId, String purchaseToken, HttpCallback callback) {
        // Sends the same request as verifyOrderRequest; both return before the answer, because
        // OkGo's execute with a callback runs in the background.
        verifyOrderRequest(context, payOrderId, channelId, productId, orderId, paymentId, purchaseToken, callback);
    }

    /** Answers the whole body (dataOnly false) or its "data" text; a failed request answers null. */
    private static void enqueueText(PostRequest<String> request, final boolean dataOnly, final ResultCallback<String> callback) {
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                String text = response.body();
                if (dataOnly) {
                    try {
                        // With dataOnly, a body that is not JSON gives null, while a JSON body
                        // without "data" gives an empty string.
                        text = new JSONObject(text).optString("data");
                    } catch (Exception e) {
                        text = null;
                    }
                }
                if (callback != null) callback.onResult(text);
            }

            @Override
            public void onError(HttpResponse<String> response) {
                if (callback != null) callback.onResult(null);
            }
        });
    }

    /** Queries the order until it is paid, up to two more times 2 s apart on handler. */
    public static void queryOrderStatus(final Context context, final Object tag, final Handler handler, final String orderId,
                                        final String userId, final int retry, final ResultCallback<PayOrderModel> callback) {
        queryOrder(context, tag, orderId, userId, data -> {
            // Retries on a null or unpaid answer while retry is below 2, so starting at 0 allows
            // at most three queries about 2 s apart; without a handler the first answer is final.
            if ((data == null || !data.isPay()) && retry < 2 && handler != null) {
                // The next try reuses every argument with retry raised by one, and the delayed
                // post runs on the handler's thread.
                handler.postDelayed(() -> queryOrderStatus(context, tag, handler, orderId, userId, retry + 1, callback), 2000);
            } else if (callback != null) {
                // The last answer goes to the callback whether it is paid, unpaid or null.
                callback.onResult(data);
            }
        });
    }

    public static void requestCoupons(Context context, Object tag, String userId, String couponAppId, String couponRule,
                                      String extend, String extend2, String adhibitionId, ResultCallback<List<CouponModel>> callback) {
        // The TypeToken gives Gson the list's element type, so each entry becomes a CouponModel.
        enqueue(post(context, "/pay/coupons", tag).params("user_id", userId).params("coupon_app_id", couponAppId)
                .params("rule", couponRule).params("extend", extend).params("extend2", extend2)
                .params("adhibition_id", adhibitionId), new TypeToken<List<CouponModel>>() {}.getType(), callback);
    }

    /** Applies a coupon to an order; answers the whole body, whose code 200 or 201 means done. */
    public static void useCoupon(Context context, Object tag, String orderId, String couponCode, ResultCallback<String> callback) {
        // dataOnly is false, so the caller receives the full body and reads the code itself.
        enqueueText(post(context, "/pay/coupon/use", tag).params("order_id", orderId).params("code", couponCode), false, callback);
    }

    /** The pay SDK's order text for one channel. */
    public static void requestPayData(Context context, Object tag, String orderId, String channelId, String appId,
                                      ResultCallback<String> callback) {
        // Only the "data" text is returned; null on failure or when the body is not JSON.
        enqueueText(post(context, "/pay/data", tag).params("order_id", orderId).params("channel_id", channelId)
                .params("app_id", appId), true, callback);
    }

    /** Binds this device's orders and records to the signed-in user; answers true once the server took it. */
    public static void bindAccount(Context context, Object tag, String userId, final ResultCallback<Boolean> callback) {
        enqueueText(post(context, "/pay/account/bind", tag).params("user_id", userId)
                .params("device_sn", oms.mmc.util.DeviceUtils2.getDeviceSn(context)), true, text -> {
            // Both "true" and "1" count as bound, and a failure's null becomes false, so the
            // callback always gets a non-null Boolean.
            if (callback != null) callback.onResult("true".equals(text) || "1".equals(text));
        });
    }

    public static void requestIntroducerImage(Context context, Object tag, ResultCallback<String> callback) {
        // Only app_key is sent; the answer is the data text, or null.
        enqueueText(post(context, "/pay/introducer/image", tag), true, callback);
    }

    /** Answers true once the server has confirmed the PayPal order as paid. */
    public static void queryPayPalOrder(Context context, Object tag, String channelId, String orderId, String payPalOrderId,
                                        final ResultCallback<Boolean> callback) {
        // Null answers and unpaid orders both become false.
        ResultCallback<PayOrderModel> answer = data -> callback.onResult(data != null && data.isPay());
        enqueue(post(context, "/pay/paypal/query", tag).params("channel_id", channelId).params("order_id", orderId)
                .params("paypal_order_id", payPalOrderId), PayOrderModel.class, answer);
    }

    public static void reportPayPalOrderId(Context context, String payMethod, String orderId, String payPalOrderId,
                                           HttpCallback callback) {
        post(context, "/pay/paypal/report", null).params("pay_method", payMethod).params("order_id", orderId)
                .params("paypal_order_id", payPalOrderId).execute(callback);
    }

    /** Saves a person record (contact) for the device or user; answers the record's id, or null. */
    public static void saveRecord(Context context, Object tag, String distinctId, String userId, String type,
                                  com.talvavan.pay.model.RecordModel record, ResultCallback<String> callback) {
        // Timezone and the default-hour flag are sent as text, for example "8" and "true".
        enqueueText(post(context, "/pay/record/save", tag).params("distinct_id", distinctId).params("user_id", userId)
                .params("type", type).params("name", record.getName()).params("gender", record.getGender())
                .params("birthday", record.getBirthday()).params("calendar_type", record.getCalendarType())
                .params("timezone", String.valueOf(record.getTimezone()))
                .params("default_hour", String.valueOf(record.isDefaultHour())), true, callback);
    }

    /** How many records with this id the server holds (0 when none or on failure). */
    public static void checkRecord(Context context, Object tag, String recordId, String distinctId, String userId,
                                   final ResultCallback<Integer> callback) {
        enqueueText(post(context, "/pay/record/check", tag).params("record_id", recordId).params("distinct_id", distinctId)
                .params("user_id", userId), true, text -> {
            int count = 0;
            try {
                // Text that is not a number gives 0; this includes the null of a failed request
                // and the empty text of a missing "data".
                count = Integer.parseInt(text);
            } catch (Exception ignored) {
            }
            callback.onResult(count);
        });
    }

    /** One page of the device's or user's records of a type; null on failure. */
    public static void queryRecords(Context context, Object tag, String distinctId, String userId, String recordId,
                                    String type, int page, int pageSize,
                                    ResultCallback<ResultModel<com.talvavan.pay.model.RecordModel>> callback) {
        // page and pageSize go as text, and the answer is mapped to a ResultModel of RecordModel.
        enqueue(post(context, "/pay/record/list", tag).params("distinct_id", distinctId).params("user_id", userId)
                        .params("record_id", recordId).params("type", type).params("page", String.valueOf(page))
                        .params("page_size", String.valueOf(pageSize)),
                new TypeToken<ResultModel<com.talvavan.pay.model.RecordModel>>() {}.getType(), callback);
    }

    /** The pay server's id of this installation, kept once given; asked for (blocking) the first time; null on failure. */
    public static String getInstallationId(Context context, Object tag) {
        String id = (String) oms.mmc.util.KeyValueStore.get(context, "talvavan_pay_installed_id", "");
        // Any stored non-empty id is returned at once with no request.
        if (id != null && !id.isEmpty()) return id;
        try {
            // adapt().execute() runs the request synchronously on the calling thread, so this
            // method must not be called on Android's main thread.
            String body = post(context, "/pay/installation", tag)
                    .params("device_sn", oms.mmc.util.DeviceUtils2.getDeviceSn(context)).adapt().execute().body();
            // A body without "data" gives an empty id, which is returned but not stored, so the
            // next call asks again.
            id = new JSONObject(body).optString("data");
        } catch (Exception e) {
            // Network, HTTP and parse failures all return null and store nothing.
            return null;
        }
        if (!id.isEmpty()) oms.mmc.util.KeyValueStore.putLegacy(context, "talvavan_pay_installed_id", id);
        return id;
    }

    /** Asks the pay server for this installation's id and keeps it; the callback gets the id, or null on failure. */
    public static void fetchInstallId(final Context context, Object tag, final ResultCallback<String> callback) {
        post(context, "/pay/installation", tag).params("device_sn", oms.mmc.util.DeviceUtils2.getDeviceSn(context))
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(HttpResponse<String> response) {
                        String id = null;
                        try {
                            id = new JSONObject(response.body()).optString("data");
                        } catch (Exception ignored) {
                        }
                        // Only a non-empty id is stored, so a later getInstallationId can skip its
                        // request.
                        if (id != null && !id.isEmpty()) {
                            oms.mmc.util.KeyValueStore.putLegacy(context, "talvavan_pay_installed_id", id);
                        }
                        // The callback gets the id even when it is empty, and null for a body that
                        // is not JSON; the callback must not be null.
                        callback.onResult(id);
                    }

                    @Override
                    public void onError(HttpResponse<String> response) {
                        // Failure stores nothing, so a later call asks again.
                        callback.onResult(null);
                    }
                });
    }

    /** Orders made elsewhere, to be kept by the pay server; the answer's "jobs" counts those taken. Not sent yet. */
    public static PostRequest<String> uploadOrders(Context context, Object tag, List<com.talvavan.pay.model.UploadOrderModel> orders) {
        // The whole list is sent as one JSON text in the orders field; the caller executes the
        // returned request.
        return post(context, "/pay/order/upload", tag).params("orders", GsonUtils.toJson(orders));
    }

    /** Sends the orders; the callback gets the answer's "jobs" ("1" when taken), or "" on failure. */
    public static void uploadOrders(Context context, Object tag, List<com.talvavan.pay.model.UploadOrderModel> orders,
                                    final ResultCallback<String> callback) {
        uploadOrders(context, tag, orders).execute(new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                String jobs = "";
                try {
                    // jobs is read from the top level of the body, not from "data"; a missing
                    // field gives an empty string.
                    jobs = new JSONObject(response.body()).optString("jobs");
                } catch (Exception ignored) {
                }
                callback.onResult(jobs);
            }

            @Override
            public void onError(HttpResponse<String> response) {
                // A failed request gives the same empty string as a missing jobs field.
                callback.onResult("");
            }
        });
    }

    /** Person records of the installation (and user, when signed in); the answer's "jobs" counts those taken. Not sent yet. */
    public static PostRequest<String> uploadRecords(Context context, Object tag, String installationId, String userId,
                                                    List<com.talvavan.pay.model.UpLoadRecordModel> records) {
        // The records go as one JSON array text, with the installation and user ids alongside; the
        // caller executes the request and reads jobs from the answer.
        return post(context, "/pay/record/upload", tag).params("installation_id", installationId).params("user_id", userId)
                .params("records", GsonUtils.toJson(records));
    }
}
