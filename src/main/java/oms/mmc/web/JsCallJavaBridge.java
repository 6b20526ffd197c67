/*
 * Exposes native features to page scripts. Each API has an overload without a callback id that
 * forwards null, so no JS callback fires and only the return value reaches the caller. Overloads
 * that take a callback id build a JSON result and push it back through evaluateCallback, using the
 * delivery style from intentParams. postMessage is a second entry point that finds these methods
 * by name through reflection. All methods share the four fields set by the constructor or reset.
 * Online payment is routed to one of four pay flows by the pay version and flags in intentParams.
 */
package oms.mmc.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import braratra.BillingCallback;
import braratra.PayManager;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.model.PayParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import download.DownloadFileCallback;

import net.jalvovia.MmcHttp;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import oms.mmc.R;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.util.ApkInstaller;
import oms.mmc.util.DebugConfig;
import oms.mmc.util.DeviceUtils;
import oms.mmc.util.DeviceUtils2;
import oms.mmc.util.LocaleUtils;
import oms.mmc.util.NotifyUtils;

import online.PayTokenProvider;
import online.UserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

import payment.PayController;
import payment.PayErrorCallback;

import net.jalvovia.response.HttpResponse;

public class JsCallJavaBridge implements MMCWebApi, WebPageApi {

    /**
     * The activity is used for toasts, dialogs and as the context for device and pay helpers.
     * activityClass is passed on to the pay starters. webView receives every callback.
     * intentParams supplies app and user ids, pay switches and the callback style.
     */
    protected FragmentActivity activity;
    protected Class<?> activityClass;
    protected WebView webView;
    protected WebIntentParams intentParams;

    public JsCallJavaBridge(FragmentActivity activity, Class<?> c, WebView webView, WebIntentParams intentParams) {
        this.activity = activity;
        this.activityClass = c;
        this.webView = webView;
        this.intentParams = intentParams;
    }

    /**
     * Leaves every field null. reset must run before any method that touches activity, webView or
     * intentParams, or that call throws a NullPointerException.
     */
    public JsCallJavaBridge() {

    }

    /**
     * The data object is stored as a nested JSON value, so the page receives it as structured
     * data. callbackWithString instead sends data as a string.
     */
    public static void callbackWithObject
            (WebView webView, String callBackID, int status, Object objJson, String urlString) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("data", objJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Even if put failed, the partly filled object is still delivered.
        evaluateCallback(webView, callBackID, json, urlString);
    }

    /**
     * 执行js函数回调
     *
     * @param webView    webView
     * @param callBackID js的函数
     * @param status     状态
     * @param data       需要返回的参数
     * @param urlString  不为空时通过MMCWKEventWeb.callJsFunc回调
     */
    public static void callbackWithString
            (WebView webView, String callBackID, int status, String data, String urlString) {
        // data is stored as a string, so a JSON payload arrives double encoded. For example,
        // status 1 with data {"a":1} yields {"status":1,"data":"{\"a\":1}"} and the page must
        // parse data again.
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        evaluateCallback(webView, callBackID, json, urlString);
    }

    /**
     * A null or empty callBackID sends nothing. The whole JSON is quoted into one JS string
     * literal, so the callback receives a string, not an object. For example, id cb1 and
     * {"status":1} produce javascript:cb1("{\"status\":1}"). With a non-empty urlString, the id is
     * also quoted and routed through MMCWKEventWeb.callJsFunc.
     */
    public static void evaluateCallback(WebView webView, String callBackID, JSONObject json, String urlString) {
        if (!TextUtils.isEmpty(callBackID)) {
            String arg = JSONObject.quote(json.toString());
            String s = TextUtils.isEmpty(urlString) ? "javascript:" + callBackID + "(" + arg + ")" : "javascript:MMCWKEventWeb.callJsFunc(" + JSONObject.quote(callBackID) + ", " + arg + ");";
            webView.loadUrl(s);
        }
    }

    private void showDialog(String title, String msg) {
        // Only debug builds show this dialog. Other builds return without showing anything.
        if (!DebugConfig.debug) {
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle(title);
        b.setMessage(msg);
        b.setPositiveButton(R.string.com_velviria_pay_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        b.create().show();
    }

    /**
     * common api
     */

    @Override
    public void MMCRegist() {
        // These no-callback overloads forward a null callBackID. The work is the same, but
        // evaluateCallback skips delivery.
        MMCRegist(null);
    }

    @Override
    public void MMCLogin() {
        MMCLogin(null);
    }

    @Override
    public void MMCLocalNotification(String data) {
        MMCLocalNotification(data, null);
    }

    @Override
    public String MMCGetCommonParams() {
        return MMCGetCommonParams(null);
    }

    @Override
    public void MMCDailySign(String data) {
        MMCDailySign(data, null);
    }

    @Override
    public void MMCGoto(String data) {
        MMCGoto(data, null);
    }

    @Override
    public void MMCShare(String data) {
        MMCShare(data, null);
    }

    @Override
    public void MMCComment() {
        MMCComment(null);
    }

    @Override
    public void MMCOnlineUserInfo(String data) {
        MMCOnlineUserInfo(data, null);
    }

    @Override
    public String MMCOnlineGetUserInfo(String data) {
        return MMCOnlineGetUserInfo(data, null);
    }

    @Override
    public void MMCOnlinePay(String data) {
        MMCOnlinePay(data, null);
    }

    @Override
    public void MMCOpenWindow(String data) {
        MMCOpenWindow(data, null);
    }

    @Override
    public void MMCCloseWindow() {
        MMCCloseWindow(null);
    }

    /**
     * These empty bodies give the API no behaviour here. A subclass must override them for the
     * call to do anything.
     */
    @Override
    public void MMCRegist(String callBackID) {

    }

    @Override
    public void MMCLogin(String callBackID) {

    }

    @Override
    public void MMCLocalNotification(String data, String callBackID) {

    }

    @Override
    public String MMCGetCommonParams(String callBackID) {
        // The app version is both returned to a direct caller and pushed to the callback.
        // getJsCallbackType decides between a direct call and routing through callJsFunc.
        JSONObject appInfo = appVersionJson();
        callbackWithString(webView, callBackID, 1, appInfo.toString(), intentParams.getJsCallbackType());
        return appInfo.toString();
    }

    @Override
    public void MMCDailySign(String data, String callBackID) {
    }

    @Override
    public void MMCGoto(String data, String callBackID) {
    }

    @Override
    public void MMCShare(String data, String callBackID) {
    }

    @Override
    public void MMCComment(String callBackID) {
    }

    @Override
    public void MMCOnlineUserInfo(String data, String callBackID) {
        // The raw data string is stored as is and no callback is sent, so callBackID is ignored.
        UserInfoManager.getInstance(activity.getApplicationContext()).saveUserInfo(data);
    }

    @Override
    public String MMCOnlineGetUserInfo(String data, String callBackID) {
        // If data cannot be parsed, onlineUserInfo yields an empty object, so the callback still
        // fires with status 1.
        JSONObject onlineUserInfo = onlineUserInfo(data);
        callbackWithString(webView, callBackID, 1, onlineUserInfo.toString(), intentParams.getJsCallbackType());
        return onlineUserInfo.toString();
    }

    @Override
    public void MMCOnlinePay(String data, String callBackID) {
        // data must be a JSON object with order_id. A missing key makes getString throw into the
        // catch below, which shows a toast only in debug builds. An empty order_id shows a toast
        // in every build.
        if (DebugConfig.debug) {
            Toast.makeText(activity, "请求支付数据：" + data, Toast.LENGTH_SHORT).show();
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String orderId = jsonObject.getString("order_id");
            if (TextUtils.isEmpty(orderId)) {
                Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }

            // Routing is fixed by this order. Version 1 uses the PayIntentParams screen. Version 3
            // with braraTra uses the billing callback flow, and braraTra wins if simplePay is also
            // set. Version 3 with simplePay uses PayController. Everything else goes to the order
            // pay platform.
            if (intentParams.getPayVersion() == 1) {
                PayIntentParams params = new PayIntentParams();
                params.appId = intentParams.getAppId();
                params.configId = "web_payment";
                params.userId = intentParams.getPayUserId();
                params.orderId = orderId;
                // pay_point is required on this path, because getString throws when it is missing.
                params.payPoint = jsonObject.getString("pay_point");
                String order_platform_id = jsonObject.optString("order_platform_id");
                // platformId is set only when the value parses as an int. For example, "2" gives
                // 2, while "abc" leaves the default untouched.
                if (!TextUtils.isEmpty(order_platform_id)) {
                    try {
                        params.platformId = Integer.parseInt(order_platform_id);
                    } catch (Exception ignored) {
                        // 非数字时不设置
                    }
                }

                // In braraTra mode the wechat and union flags are forced off, but the alipay flag
                // still follows intentParams.
                if (intentParams.isBraraTra()) {
                    params.alipay = intentParams.isAlipay();
                    params.braraTra = true;
                    params.wechatPay = false;
                    params.unionPay = false;
                } else {
                    params.alipay = intentParams.isAlipay();
                    params.wechatPay = intentParams.isWechatPay();
                    params.unionPay = intentParams.isUnionPay();
                    params.braraTra = false;
                }


                params.channel = intentParams.getChannel();
                params.clientUserId = intentParams.getClientUserId();
                // The token is fetched per order, using the order id.
                params.token = PayTokenProvider.getToken(activity, params.orderId);
                // The SKU is the pay point with an online_ prefix, e.g. pay_point vip gives
                // online_vip. Both version 3 flows build the same form.
                params.skus = new String[]{"online_" + params.payPoint};

                PayIntentParams.start(activity, params, activityClass);
            } else if (intentParams.getPayVersion() == 3 && intentParams.isBraraTra()) {
                String payPoint = jsonObject.getString("pay_point");

                // getString has already thrown if the key is missing. This check only catches a
                // present but empty value.
                if (TextUtils.isEmpty(payPoint)) {
                    if (DebugConfig.debug) {
                        Toast.makeText(activity, "请传递带有pay_point的正确的Json", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                startPayWithCallback(orderId, payPoint);
            } else if (intentParams.getPayVersion() == 3 && intentParams.isSimplePay()) {
                String payPoint = jsonObject.getString("pay_point");

                if (TextUtils.isEmpty(payPoint)) {
                    if (DebugConfig.debug) {
                        Toast.makeText(activity, "请传递带有pay_point的正确的Json", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                startPayWithSimpleCallback(orderId, payPoint);
            } else {
                //支付平台
                startOrderPay(orderId, jsonObject);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            if (DebugConfig.debug) {
                Toast.makeText(activity, "请传递带有order_id的正确的Json", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 支付结果回调,采用回调监听的形式
     */
    protected void startPayWithCallback(String orderId, String payPoint) {
        // userId is set only when it is non-empty. The results are shown only as toasts and never
        // sent back to the page.
        PayParams params = PayParams.genPayParams(intentParams.getAppId(), orderId);
        if (!TextUtils.isEmpty(intentParams.getUserId())) {
            params.setUserId(intentParams.getUserId());
        }

        String sku = "online_" + payPoint;
        params.setOrderId(orderId);
        params.setSku(sku);
        PayManager.getInstance().pay(activity, params, new BillingCallback() {
            @Override
            public void onPayFailed(String s) {
                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPaySuccess(String s, Purchase purchase, GmProductDetails details) {
                //支付成功
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPayCancel() {
                //支付取消
                Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only errors are reported, as a toast with the failure text. Success gives no feedback here.
     */
    protected void startPayWithSimpleCallback(String orderId, String payPoint) {
        PayParams params = PayParams.genPayParams(intentParams.getAppId(), orderId);
        if (!TextUtils.isEmpty(intentParams.getUserId())) {
            params.setUserId(intentParams.getUserId());
        }
        String sku = "online_" + payPoint;
        params.setOrderId(orderId);
        params.setSku(sku);
        PayController.getInstance().pay(activity, params, new PayErrorCallback() {
            @Override
            public void onError(String s) {
                //s为失败信息
                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void startOrderPay(String orderId, JSONObject jsonObject) {
        try {
            int defaultCode = PayActivity.DEFAULT_CODE;
            PayParams payParams = PayParams.genPayParams(intentParams.getAppId(), orderId);
            if (!TextUtils.isEmpty(intentParams.getUserId())) {
                payParams.setUserId(intentParams.getUserId());
            }

            // Coupons are allowed when order_platform_id is absent or empty, equal to 1, or not a
            // number. Any other number, e.g. 2, disables them.
            boolean canUseCoupon = false;
            String order_platform_id = jsonObject.optString("order_platform_id");
            if (!TextUtils.isEmpty(order_platform_id)) {
                try {
                    int i = Integer.parseInt(order_platform_id);
                    if (i == 1) {
                        canUseCoupon = true;
                    }
                } catch (Exception ignored) {
                    // 非数字时仍可使用代金券
                    canUseCoupon = true;
                }
            } else {
                canUseCoupon = true;
            }

            if (canUseCoupon) {
                // Even when coupons are allowed, they apply only if both a coupon app id and a
                // user id are present. The two extend fields are sent empty.
                if (!TextUtils.isEmpty(intentParams.getCouponAppId()) && !TextUtils.isEmpty(intentParams.getUserId())) {
                    payParams.setUseCoupon(true);
                    //限制使用的相关参数
                    payParams.setCouponAppId(intentParams.getCouponAppId());//代金券使用限制参数
                    payParams.setCouponRule(intentParams.getCouponRule());//代金券使用限制参数
                    payParams.setCouponExtend("");//代金券开发者自定义参数
                    payParams.setCouponExtend2(""); //代金券开发者自定义参数
                }
            }

            PayParams.startPay(activity, payParams, activityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void MMCOpenWindow(String data, String callBackID) {

    }

    @Override
    public void MMCCloseWindow(String callBackID) {

    }

    /**
     * web api
     */

    @Override
    public String getUserInfo() {
        return getUserInfo(null);
    }

    @Override
    public String getUserInfo(String callBackID) {
        JSONObject userInfoJson = userInfoJson();
        callbackWithString(webView, callBackID, 1, userInfoJson.toString(), intentParams.getJsCallbackType());
        return userInfoJson.toString();
    }

    @Override
    public String getAppInfo() {
        return getAppInfo(null);
    }

    @Override
    public String getAppInfo(String callBackID) {
        JSONObject appInfo = appInfoJson();
        callbackWithString(webView, callBackID, 1, appInfo.toString(), intentParams.getJsCallbackType());
        return appInfo.toString();
    }

    @Override
    public String getDeviceInfo() {
        return getDeviceInfo(null);
    }

    @Override
    public String getLastUserInfoFromApp() {
        return getLastUserInfoFromApp(null);
    }

    @Override
    public String getLastUserInfoFromApp(String callBackID) {
        JSONObject lastUserInfoJson = lastUserInfoJson();
        callbackWithString(webView, callBackID, 1, lastUserInfoJson.toString(), intentParams.getJsCallbackType());
        return lastUserInfoJson.toString();
    }

    @Override
    public String getDeviceInfo(String callBackID) {
        JSONObject deviceInfoJson = deviceInfoJson();
        callbackWithString(webView, callBackID, 1, deviceInfoJson.toString(), intentParams.getJsCallbackType());
        return deviceInfoJson.toString();
    }

    @Override
    public void QimingAskForWechat(String callbackId) {
        QimingAskForWechat(callbackId, null);
    }

    @Override
    public void QimingAskForWechat(String callbackId, String callBackID) {
    }

    @Override
    public void QimingShowPaidTipsDialog(String title) {
        QimingShowPaidTipsDialog(title, null);
    }

    @Override
    public void QimingShowPaidTipsDialog(String title, String callBackID) {
    }

    @Override
    public void QimingDashiMsg(String callbackId) {
        QimingDashiMsg(callbackId, null);
    }

    @Override
    public void QimingDashiMsg(String callbackId, String callBackID) {
    }

    @Override
    public void MMCDownLoadApp(final String url) {
        // The file is saved as app.apk in the parent of the external cache directory. The same
        // path is rebuilt in onSuccess for installation.
        MmcHttp.<File>get2(url)
                .execute(new DownloadFileCallback(activity.getExternalCacheDir().getParent(), "app.apk") {
                    @Override
                    public void onStart(final Request<File, ? extends Request> request) {
                        Toast.makeText(activity, "开始下载", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void downloadProgress(final Progress progress) {
                        new StringBuilder().append("下载进度：").append((int) (progress.fraction * 100));
                        // One notification id is shared by progress, success and error, so
                        // cancelling it removes the progress notification.
                        int id = 10086;
                        String packageName = "lingji";
                        String title = "正在下载";
                        // progress.fraction runs from 0 to 1 and is truncated to a whole percent,
                        // e.g. 0.375 gives 37%.
                        String msg = (int) (progress.fraction * 100) + "%";
                        int mainId = id;
                        int percent = (int) (progress.fraction * 100);
                        int max = 100;
                        NotifyUtils.showProgressNotification(activity.getApplicationContext(), title, msg, mainId, packageName, percent, max);


                    }

                    @Override
                    public void onSuccess(HttpResponse<File> response) {
                        int id = 10086;
                        NotifyUtils.cancelNotification(activity.getApplicationContext(), id);
                        ApkInstaller.install(activity.getApplicationContext(), new File(activity.getApplicationContext().getExternalCacheDir().getParent(), "app.apk"));
                    }

                    @Override
                    public void onError(HttpResponse<File> response) {
                        int id = 10086;
                        NotifyUtils.cancelNotification(activity.getApplicationContext(), id);
                    }
                });
    }

    @Override
    public void MMCLogout() {
        // The base behaviour only shows a toast. No session state is cleared here.
        Toast.makeText(activity, "请退出登录", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAd() {
        // Release builds do nothing here. In debug, the showAdCallback call is posted through the
        // WebView's handler after the toast instead of being loaded at once.
        if (DebugConfig.debug) {
            Toast.makeText(activity, "弹出广告,覆写盖方法然后处理回调", Toast.LENGTH_SHORT).show();
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:showAdCallback()");
                }
            });
        }
    }

    /**
     * message is a JSON object with methodName and optional params and callBackID. Missing
     * methodName, an unknown method and errors inside the invoked method are all caught and only
     * printed.
     */
    @Override
    public void postMessage(String message) {
        try {


            JSONObject object = new JSONObject(message);
            String methodName = object.getString("methodName");
            String params = object.optString("params");
            String callBackID = object.optString("callBackID");

            // A params value that is empty or exactly {} counts as no params.
            boolean b = !TextUtils.isEmpty(params);
            if (b) {
                if ("{}".equals(params)) {
                    b = false;
                }
            }

            Method method;
            // The overload is chosen by what is present. Params plus callback means (String,
            // String), and either one alone means (String), receiving whichever is present.
            // Neither means no arguments. For example,
            // {"methodName":"getAppInfo","callBackID":"cb7"} calls getAppInfo("cb7"). A call with
            // params {} and a callback therefore reaches the one-argument overload with the
            // callback id as its argument.
            if (b) {
                if (!TextUtils.isEmpty(callBackID)) {
                    method = findMethod(this.getClass(), methodName, String.class, String.class);
                } else {
                    method = findMethod(this.getClass(), methodName, String.class);
                }
            } else {
                if (!TextUtils.isEmpty(callBackID)) {
                    method = findMethod(this.getClass(), methodName, String.class);
                } else {
                    method = findMethod(this.getClass(), methodName);
                }
            }

            if (method != null) {
                method.setAccessible(true);
                if (b) {
                    if (!TextUtils.isEmpty(callBackID)) {
                        method.invoke(this, params, callBackID);
                    } else {
                        method.invoke(this, params);
                    }
                } else {
                    if (!TextUtils.isEmpty(callBackID)) {
                        method.invoke(this, callBackID);
                    } else {
                        // A null argument array invokes the no-argument method.
                        method.invoke(this, (Object[]) null);
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public Method findMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        try {
            // getMethod sees only public methods. On a miss the search repeats on each superclass
            // until there is none, and then returns null, which postMessage ignores.
            return clazz.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e2) {
            if (clazz.getSuperclass() != null) {
                return findMethod(clazz.getSuperclass(), methodName, parameterTypes);
            } else {
                return null;
            }
        }
    }

    /**
     * Rebinds the same instance to another activity, page or set of params, and returns it for
     * chaining.
     */
    public JsCallJavaBridge reset(FragmentActivity activity, Class<?> c, WebView webView, WebIntentParams intentParams) {
        this.activity = activity;
        this.activityClass = c;
        this.webView = webView;
        this.intentParams = intentParams;
        return this;
    }


    /**
     * json
     */

    public JSONObject appVersionJson() {
        JSONObject json = new JSONObject();
        try {
            // Holds only appversion. appInfoJson adds the app name and pluginid.
            json.put("appversion", DeviceUtils.getVersionName(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public JSONObject onlineUserInfo(String params) {
        try {
            JSONObject json = new JSONObject(params);
            // Missing keys fall back to 0 or an empty string. A parse failure shows a debug-only
            // dialog and an empty object is returned.
            int userType = json.optInt("userType");
            String cesuanName = json.optString("cesuanName");
            String cesuanType = json.optString("cesuanType");
            JSONObject jsonObject = UserInfoManager.getInstance(activity.getApplicationContext()).getUserInfo(userType, cesuanName, cesuanType);
            return jsonObject;
        } catch (Exception e) {
            showDialog("调用MMCOnlineGetUserInfo方法", "参数有错误:" + params);
        }
        return new JSONObject();
    }

    public JSONObject userInfoJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", intentParams.getName() == null ? "" : intentParams.getName());
            // The birthday is held in milliseconds and sent in seconds. For example, 1500000000000
            // becomes 1500000000, and 0 stays 0.
            long time = intentParams.getBirthday() == 0 ? 0 : intentParams.getBirthday() / 1000;
            json.put("birthday", time);
            json.put("sex", intentParams.getSex());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public JSONObject deviceInfoJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("pluginid", intentParams.getAppId() + "@" + activity.getPackageName());
            json.put("udid", DeviceUtils2.getDeviceId(activity));
            json.put("deviceid", DeviceUtils2.getDeviceId(activity));
            json.put("module", Build.MODEL);
            json.put("language", LocaleUtils.getLanguage(activity));
            json.put("area", LocaleUtils.getArea(activity));
            json.put("systemversion", Build.VERSION.RELEASE);
            json.put("platform", "2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public JSONObject appInfoJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("pluginid", intentParams.getAppId() + "@" + activity.getPackageName());
            json.put("appname", DeviceUtils.getAppName(activity)); //应用名
            json.put("appversion", DeviceUtils.getVersionName(activity)); //版本号
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public JSONObject lastUserInfoJson() {
        JSONObject json = new JSONObject();

        // Unlike userInfoJson, the birthday here is a formatted string with every field separated
        // by a dash. It uses the device's default time zone, and an unset birthday of 0 is sent as
        // the string "0".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        try {
            json.put("name", intentParams.getName() == null ? "" : intentParams.getName());
            String time = intentParams.getBirthday() == 0 ? "0" : df.format(new Date(intentParams.getBirthday()));
            json.put("birthday", time);
            json.put("sex", intentParams.getSex());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
