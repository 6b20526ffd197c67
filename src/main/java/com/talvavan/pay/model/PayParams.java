/*
 * Bundles what a pay page needs (app, module, record, the products or an existing order, and
 * coupon, subscription and display options) and starts the pay activity with it for a result under
 * REQUEST_CODE. The factories fill in the identity fields, and the setters fill in the rest before
 * a startPay or startGooglePay call. The nested Products class is not Serializable, so the product
 * list is stored as a JSON string that getProducts parses back on every call. The callback field
 * is transient, so it does not travel through the Intent.
 */
package com.talvavan.pay.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.talvavan.pay.callback.PayInfoCallback;
import com.talvavan.pay.http.GsonUtils;

import java.io.Serializable;
import java.util.List;

/** What one pay page sells and for whom; travels to PayActivity as a Serializable extra. */
public class PayParams implements Serializable {
    /**
     * Passed to startActivityForResult by every start method, so the caller's onActivityResult has
     * to match this code to find the pay result.
     */
    public static final int REQUEST_CODE = 567;
    /**
     * Intent extra keys under which the params and the Google flag are put; whatever reads the
     * Intent must use the same strings.
     */
    public static final String KEY_PARAMS = "com_velviria_pay_intent_params";
    public static final String KEY_GOOGLE = "com_velviria_pay_is_google_pay";
    /**
     * Static, so a single value holds for the whole process and every instance, changed only
     * through setChannelName.
     */
    private static String channelName;

    private String appId;
    private String module;
    private String recordId;
    private String userId;
    private String orderId;
    private String sku;
    /**
     * JSON of the product list, written by setProducts or setProductString and parsed again by
     * getProducts.
     */
    private String productString;
    private String priceProductId;
    private boolean googleSub;
    private String oldSubSku;
    private String oldToken;
    private boolean skipVerify;
    private RecordModel record;
    private String subject;
    private Float customAmount;
    private boolean useCoupon;
    private String couponAppId;
    private String couponRule;
    private String couponExtend;
    private String couponExtend2;
    private String adhibitionId;
    private String couponId;
    private String lingjiUserId;
    private int orderPlatformid;
    private boolean defCountdown;
    private boolean showVipIntro;
    private String priceType;
    /**
     * Transient, so it is left out when the params are serialized into the Intent, and the copy
     * read back has it null.
     */
    private transient PayInfoCallback payInfoCallback;

    /**
     * Builds params for a new purchase; the products are turned into JSON at once, so later
     * changes to the passed list do not reach these params.
     */
    public static PayParams genPayParams(Context context, String appId, String module, String recordId, List<Products> products) {
        PayParams params = new PayParams();
        params.appId = appId;
        params.module = module;
        params.recordId = recordId;
        params.setProducts(products);
        return params;
    }

    /**
     * Same as the five-argument factory, and then attaches the record.
     */
    public static PayParams genPayParams(Context context, String appId, String module, String recordId, RecordModel record, List<Products> products) {
        PayParams params = genPayParams(context, appId, module, recordId, products);
        params.record = record;
        return params;
    }

    /** Params to pay one existing order of the app. */
    public static PayParams genPayParams(String appId, String orderId) {
        // No products are set, so getProducts returns null for these params.
        PayParams params = new PayParams();
        params.appId = appId;
        params.orderId = orderId;
        return params;
    }

    public static void startPay(Activity activity, PayParams params, Class<?> activityClass) throws ClassNotFoundException {
        // With a null class, the activity is looked up by name, and this throws
        // ClassNotFoundException when that class is not in the app.
        if (activityClass == null) activityClass = Class.forName("com.talvavan.pay.PayActivity");
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Opens the app's pay page (all channels) for params. */
    public static void startPay(Activity activity, PayParams params) {
        // The activity is named by string within the caller's package, so there is no compile-time
        // link to it; if it is not declared, startActivityForResult throws
        // ActivityNotFoundException.
        Intent intent = new Intent().setClassName(activity, "com.talvavan.pay.PayActivity");
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void setChannelName(String name) { channelName = name; }

    public static void startGooglePay(Activity activity, PayParams params) {
        Intent intent = new Intent().setClassName(activity, "com.talvavan.pay.PayActivity");
        intent.putExtra(KEY_PARAMS, params);
        // The true flag under KEY_GOOGLE is the only difference from startPay.
        intent.putExtra(KEY_GOOGLE, true);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void startGooglePay(Activity activity, PayParams params, Class<?> activityClass) {
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra(KEY_PARAMS, params);
        intent.putExtra(KEY_GOOGLE, true);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void setProducts(List<Products> products) {
        // A null list clears productString instead of storing a JSON null, so that getProducts
        // then returns null.
        productString = products == null ? null : GsonUtils.toJson(products);
    }

    /** The products, read back from productString; null when none are set. */
    public List<Products> getProducts() {
        // Parses on every call and returns a new list each time, so edits to the result are lost
        // unless the list is passed back through setProducts.
        return productString == null ? null
                : GsonUtils.<List<Products>>fromJson(productString, new com.google.gson.reflect.TypeToken<List<Products>>() {}.getType());
    }

    public String getAppId() { return appId; }
    public String getModule() { return module; }
    public String getRecordId() { return recordId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getSku() { return sku; }
    public void setSku(String sku) { this.sku = sku; }
    public String getProductString() { return productString; }
    public String getPriceProductId() { return priceProductId; }
    public void setPriceProductId(String priceProductId) { this.priceProductId = priceProductId; }
    /**
     * Replaces the products JSON directly; it must be a JSON list of Products objects for
     * getProducts to read it back.
     */
    public void setProductString(String productString) { this.productString = productString; }
    public boolean isGoogleSub() { return googleSub; }
    public void setGoogleSub(boolean googleSub) { this.googleSub = googleSub; }
    public String getOldSubSku() { return oldSubSku; }
    public String getOldToken() { return oldToken; }
    public boolean isSkipVerify() { return skipVerify; }
    public String getSubject() { return subject; }
    public Float getCustomAmount() { return customAmount; }
    public void setCustomAmount(Float customAmount) { this.customAmount = customAmount; }
    public boolean isUseCoupon() { return useCoupon; }
    public void setUseCoupon(boolean useCoupon) { this.useCoupon = useCoupon; }
    public String getCouponAppId() { return couponAppId; }
    public void setCouponAppId(String couponAppId) { this.couponAppId = couponAppId; }
    public String getCouponRule() { return couponRule; }
    public void setCouponRule(String couponRule) { this.couponRule = couponRule; }
    public String getCouponExtend() { return couponExtend; }
    public void setCouponExtend(String couponExtend) { this.couponExtend = couponExtend; }
    public String getCouponExtend2() { return couponExtend2; }
    public void setCouponExtend2(String couponExtend2) { this.couponExtend2 = couponExtend2; }
    public String getAdhibitionId() { return adhibitionId; }
    public String getCouponId() { return couponId; }
    public void setCouponId(String couponId) { this.couponId = couponId; }
    public String getLingjiUserId() { return lingjiUserId; }
    public void setLingjiUserId(String lingjiUserId) { this.lingjiUserId = lingjiUserId; }
    public int getOrderPlatformid() { return orderPlatformid; }
    public boolean isDefCountdown() { return defCountdown; }
    public boolean isShowVipIntro() { return showVipIntro; }
    public void setShowVipIntro(boolean showVipIntro) { this.showVipIntro = showVipIntro; }
    /** "vip" for a VIP user's prices. */
    public void setPriceType(String priceType) { this.priceType = priceType; }
    public PayInfoCallback getPayInfoCallback() { return payInfoCallback; }

    /** One product of a pay: its id and the server parameters (for example the months bought). */
    public static class Products {
        /**
         * parameters holds a free-form JsonObject, which is why the products are kept as JSON text
         * rather than as a Serializable field.
         */
        private String id;
        private JsonObject parameters;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public JsonObject getParameters() { return parameters; }
        public void setParameters(JsonObject parameters) { this.parameters = parameters; }
    }
}
