/*
 * Holds the pay pages' static settings, reads the pay page's activity result, and offers time and
 * install helpers. Before init runs, the key reads "" and the service null; setTracker is
 * separate, so the tracker may be null. handleActivityResult answers PayLauncher.launch: it
 * accepts only PayParams.REQUEST_CODE and turns the result extras into BillingCallback calls. The
 * instance pay methods always report failure through noSdk.
 */
package payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;

import java.text.SimpleDateFormat;
import java.util.Locale;

import braratra.BillingCallback;

/**
 * Settings of the pay pages (sandbox, app key, customer service, tracker), their result reader and time helpers.
 * An instance runs the pay SDKs (Alipay, WeChat); the app carries none, so each such payment fails.
 */
public class DateUtils {
    /**
     * Shared by every caller of isFastClick, so a tap anywhere counts against a tap elsewhere
     * within 500 ms.
     */
    private static long lastClickTime;
    private static boolean sandbox;
    private static String appKey = "";
    private static String appSecret = "";
    private static CustomerService customerService;
    private static PayListener tracker;

    public static void init(boolean isSandbox, String key, String secret, CustomerService service) {
        sandbox = isSandbox;
        appKey = key;
        appSecret = secret;
        customerService = service;
    }

    public static boolean isSandbox() {
        return sandbox;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setTracker(PayListener listener) {
        tracker = listener;
    }

    public static PayListener getPayTracker() {
        return tracker;
    }

    public static CustomerService getCustomerService() {
        return customerService;
    }

    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** Reads a PayActivity result: pay_status 2 is paid, 4 cancelled, anything else failed. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, BillingCallback callback) {
        if (requestCode != PayParams.REQUEST_CODE || callback == null) return;
        // A result without data is read as status 0, which falls through to cancel or failure.
        int status = data == null ? 0 : data.getIntExtra("pay_status", 0);
        // Success needs both RESULT_OK and status 2; a cancelled result that carries status 2 is
        // reported as a cancel.
        if (resultCode == Activity.RESULT_OK && status == 2) {
            PayOrderModel order = fromJson(data.getStringExtra("pay_order_data"), PayOrderModel.class);
            Purchase purchase = fromJson(data.getStringExtra("pay_purchase_data"), Purchase.class);
            GmProductDetails details = fromJson(data.getStringExtra("pay_sku_data"), GmProductDetails.class);
            // Each extra may be missing or malformed and then parses to null; the order id is null
            // whenever the order extra is.
            callback.onPaySuccess(order == null ? null : order.getOrderId(), purchase, details);
        } else if (status == 4 || resultCode == Activity.RESULT_CANCELED) {
            // Status 4 counts as a cancel even with RESULT_OK; RESULT_OK with status 0 reaches the
            // failure branch as "pay_status 0".
            callback.onPayCancel();
        } else {
            callback.onPayFailed("pay_status " + status);
        }
    }

    private static <T> T fromJson(String json, Class<T> type) {
        // Null or empty text and any parse exception both give null, so callers test for null
        // only.
        if (TextUtils.isEmpty(json)) return null;
        try {
            return GsonUtils.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /** True when called again within 500 ms of the last call. */
    public static boolean isFastClick(Context context) {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first call returns false; every call, fast or not,
        // resets the mark.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /** mm:ss */
    public static String formatMinutes(long millis) {
        long s = millis / 1000;
        // Minutes are not capped at 59: 3,725,000 ms is 3725 s, printed "62:05"; any remainder
        // under a second is dropped.
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** HH:mm:ss, hours may pass 24. */
    public static String formatHours(long millis) {
        long s = millis / 1000;
        // Hours are not wrapped: 90,061,000 ms is 90061 s, printed "25:01:01".
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** Millis of time in pattern; 0 when it does not parse. */
    public static long parseTime(String pattern, String time) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
        } catch (Exception e) {
            // Any parse failure, a null text or bad pattern included, returns 0.
            return 0;
        }
    }

    public static long hoursUntil(long endTime) {
        // Integer division truncates toward zero: 90 minutes ahead gives 1, and a time already
        // past gives 0 or less.
        return (endTime - System.currentTimeMillis()) / 3600000L;
    }

    public static boolean isWeChatInstalled(Context context) {
        try {
            // The app counts as installed when the package manager knows the WeChat package; a
            // failed lookup means it is not installed.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void payAlipay(Activity activity, String data, ApiSource callback) {
        noSdk(callback);
    }

    public void payWeChat(Activity activity, String data, ApiSource callback) {
        noSdk(callback);
    }

    public void payWeChatH5(Activity activity, String data, ApiSource callback) {
        noSdk(callback);
    }

    public void payAlipayWap(Activity activity, String data, ApiSource callback) {
        noSdk(callback);
    }

    private void noSdk(ApiSource callback) {
        // onError comes before onFail, so the message is known when the failure is handled; the
        // callback must be non-null.
        callback.onError("pay SDK missing");
        callback.onFail();
    }

    public void release() {
    }
}
