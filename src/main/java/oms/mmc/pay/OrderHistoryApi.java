/*
 * Asks the pay server for past orders of one app and hands a parsed page to a ResultCallback. One
 * process-wide instance keeps only the application context, so every request can add the device
 * serial. The JSON answer becomes an OrderListResult of OrderContentData entries, each with an
 * OrderContent. A failed request and an unreadable answer both reach the callback as null, so
 * callers cannot tell them apart.
 */
package oms.mmc.pay;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.talvavan.pay.http.PayHttpApi;

import net.jalvovia.callback.HttpCallback;
import net.jalvovia.response.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.pay.callback.ResultCallback;
import oms.mmc.util.DeviceUtils2;

/** The orders the older pay flow made for this device or user, read back from the pay server. */
public class OrderHistoryApi {
    private static OrderHistoryApi instance;
    private final Context context;

    private OrderHistoryApi(Context context) {
        // Keeps the application context only, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized OrderHistoryApi getInstance(Context context) {
        // The first caller's context builds the instance; later contexts are ignored.
        if (instance == null) instance = new OrderHistoryApi(context);
        return instance;
    }

    /**
     * The orders of an app (productId) for the user, or the device when userId is null; filter, when
     * set, keeps one import type. The callback gets null when the request fails.
     */
    public void fetchOrders(String userId, String filter, String channel, String productId, String appVersion,
                            final ResultCallback<OrderListResult> callback) {
        // Every request carries the class name as its tag, so OkGo can cancel all history requests
        // together; the device serial goes with each one next to the user id.
        OkGo.<String>post(PayHttpApi.getHost() + "/pay/order/history").tag(OrderHistoryApi.class.getSimpleName())
                .params("user_id", userId).params("device_sn", DeviceUtils2.getDeviceSn(context))
                .params("import_type", filter).params("channel", channel).params("product_id", productId)
                .params("app_version", appVersion)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(HttpResponse<String> response) {
                        // The parser returns null for an answer it cannot read, and that null goes
                        // to the callback unchanged.
                        callback.onResult(OrderListResult.parse(response.body()));
                    }

                    @Override
                    public void onError(HttpResponse<String> response) {
                        callback.onResult(null);
                    }
                });
    }

    /** One page of old orders; null when the answer cannot be read. */
    public static class OrderListResult {
        private final List<OrderContentData> orderContentDatas = new ArrayList<>();

        public List<OrderContentData> getOrderContentDatas() {
            // Returns the live list that parse filled, not a copy.
            return orderContentDatas;
        }

        static OrderListResult parse(String body) {
            try {
                // The answer must be an object holding a "list" array; anything else throws into
                // the catch below.
                JSONArray list = new JSONObject(body).getJSONArray("list");
                OrderListResult result = new OrderListResult();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject o = list.getJSONObject(i);
                    JSONObject c = o.optJSONObject("content");
                    // An order without a content object gets type 0 and empty text instead of
                    // failing.
                    OrderContent content = new OrderContent(c == null ? 0 : c.optInt("type"), c == null ? "" : c.optString("content"));
                    // The opt getters fill absent fields: an empty string for the texts and 0 for
                    // created_at.
                    result.orderContentDatas.add(new OrderContentData(o.optString("order_id"), o.optString("service_id"),
                            o.optString("module"), o.optLong("created_at"), content));
                }
                return result;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /** An old order: its id, service, module, time made (seconds) and what was bought. */
    public static class OrderContentData {
        private final String orderId;
        private final String serviceId;
        private final String module;
        /**
         * Seconds as received; multiply by 1000 before using it as Java milliseconds.
         */
        private final long createdAt;
        private final OrderContent content;

        OrderContentData(String orderId, String serviceId, String module, long createdAt, OrderContent content) {
            this.orderId = orderId;
            this.serviceId = serviceId;
            this.module = module;
            this.createdAt = createdAt;
            this.content = content;
        }

        public String getOrderId() { return orderId; }
        public String getServiceId() { return serviceId; }
        public String getModule() { return module; }
        public long getCreatedAt() { return createdAt; }
        public OrderContent getContent() { return content; }
    }

    /** The service content of an order: its version (type) and its JSON text. */
    public static class OrderContent {
        private final int type;
        private final String content;

        OrderContent(int type, String content) {
            this.type = type;
            this.content = content;
        }

        public int getType() { return type; }
        public String getContent() { return content; }
    }
}
