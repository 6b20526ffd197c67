/*
 * Starts Google Play purchases of bazi reading services for one contact and records the order
 * after payment succeeds. payService (by type code), payBaziYear or payBaziMonth stores the
 * contact's checker and a ServiceModel list, builds PayParams around one product, and startPay
 * keeps the params and calls PayUtils.payWithGoogle. onActivityResult hands activity results to
 * DateUtils with this helper as the BillingCallback. Success submits the stored services under the
 * stored contact; failure and cancel log an event naming the stored products. The fields hold only
 * the latest request, so a pay call must come before its callbacks, and a new call replaces the
 * old one.
 */
package bazi.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import braratra.BillingCallback;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.ServiceModel;
import com.velviria.lorneto.lib_base.bazi.BaziOrderUploader;
import com.velviria.lorneto.lib_base.utils.EventTracker;
import com.velviria.lorneto.lib_base.utils.PayUtils;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.numerology.Lunar;

import payment.DateUtils;
import payment.OrderSubmitter;

/**
 * 付费相关的帮助类
 */
public class BaziPayHelper implements BillingCallback {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    /**
     * Set by each pay method and read by onPaySuccess for the contact id; it stays null until a
     * pay method runs.
     */
    private ContactOrderChecker orderChecker;
    private Activity activity;
    private PayCallback callback;
    /**
     * Params of the most recent startPay; productString falls back to an empty string while this
     * is null.
     */
    private PayParams payParams;
    /**
     * Services of the latest pay request; while this is null, onPaySuccess skips both order
     * submission and the success callback.
     */
    private List<ServiceModel> services;

    public BaziPayHelper(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }


    /**
     * 返回年月信息
     *
     * @param lunar 农历日期
     *
     * @return 返回农历年月
     */
    public static String lunarYearMonth(Lunar lunar) {
        // Year and month come from the lunar calendar fields, not the Gregorian date.
        int year = lunar.getLunarYear();
        int month = lunar.getLunarMonth();
        // Pads single-digit months to two digits, so year 2023 month 3 gives "202303" and month 11
        // gives "202311"; hasBaziMonthOrderFor reads this back as four year digits followed by two
        // month digits.
        String m = month >= 10 ? String.valueOf(month) : "0" + String.valueOf(month);
        return "" + year + m;
    }

    public static PayParams buildPayParams(Context context, String contactId, List<PayParams.Products> productses) {
        // All payments started in this class use these same fixed arguments; only the contact and
        // the products vary.
        return PayParams.genPayParams(context, "10308", "bazi", contactId, productses);
    }

    /**
     * Each build*Request method takes its title by index into the array built in payService and
     * pairs one fixed product id with one service name; that name is what ContactOrderChecker
     * matches, here fortune_analysis for hasFortuneOrder.
     */
    private PayRequest buildFortuneRequest(String[] titles) {
        PayRequest request = new PayRequest();
        request.setTitle(titles[2]);
        PayParams.Products products1 = new PayParams.Products();
        products1.setId("103080013");
        ServiceModel serviceModel1 = new ServiceModel();
        serviceModel1.setName("fortune_analysis");
        request.setProducts(Collections.singletonList(products1));
        request.setServices(Collections.singletonList(serviceModel1));
        return request;
    }

    /**
     * Title index 4; ten_year_luck is the name hasTenYearOrder looks for.
     */
    private PayRequest buildTenYearRequest(String[] titles) {
        PayRequest request = new PayRequest();
        request.setTitle(titles[4]);
        PayParams.Products products2 = new PayParams.Products();
        products2.setId("103080012");
        ServiceModel serviceModel2 = new ServiceModel();
        serviceModel2.setName("ten_year_luck");
        request.setProducts(Collections.singletonList(products2));
        request.setServices(Collections.singletonList(serviceModel2));
        return request;
    }

    /**
     * Title index 0; emotion_analysis is one of the four names hasEmotionOrder accepts.
     */
    private PayRequest buildEmotionRequest(String[] titles) {
        PayRequest request = new PayRequest();
        request.setTitle(titles[0]);
        PayParams.Products products3 = new PayParams.Products();
        products3.setId("103080017");
        ServiceModel serviceModel3 = new ServiceModel();
        serviceModel3.setName("emotion_analysis");
        request.setProducts(Collections.singletonList(products3));
        request.setServices(Collections.singletonList(serviceModel3));
        return request;
    }

    /**
     * Title index 3; keep_health is the name hasHealthOrder matches.
     */
    private PayRequest buildHealthRequest(String[] titles) {
        PayRequest request = new PayRequest();
        request.setTitle(titles[3]);
        PayParams.Products products9 = new PayParams.Products();
        products9.setId("103080015");
        ServiceModel serviceModel9 = new ServiceModel();
        serviceModel9.setName("keep_health");
        request.setProducts(Collections.singletonList(products9));
        request.setServices(Collections.singletonList(serviceModel9));
        return request;
    }

    /**
     * The year is stored as a string, so 2024 becomes {"year":"2024"}; org.json getInt coerces
     * such numeric strings, which lets the year checks in ContactOrderChecker read this form.
     */
    public static JsonObject yearExtendInfo(int year) {
        JsonObject extendInfo = new JsonObject();
        extendInfo.addProperty("year", String.valueOf(year));
        return extendInfo;
    }

    /**
     * Wraps the six-character key from lunarYearMonth, for example {"month":"202303"}.
     */
    public static JsonObject monthExtendInfo(Lunar lunar) {
        JsonObject extendInfo = new JsonObject();
        extendInfo.addProperty("month", lunarYearMonth(lunar));
        return extendInfo;
    }

    /**
     * Lets the failure and cancel logs run even when no payment was started.
     */
    private String productString() {
        if (payParams == null) {
            return "";
        }
        return payParams.getProductString();
    }

    /**
     * 获取联系人的订单判断对象
     *
     * @return 没有联系人时返回 null
     */
    public static ContactOrderChecker createOrderChecker(Context context, boolean localOnly) {
        ContactWrapper contact = ContactManager.getInstance().getContact(localOnly);
        if (contact == null) return null;

        return new ContactOrderChecker(contact);
    }

    /**
     * Title index 1; career_analysis is the name hasCareerOrder matches.
     */
    private PayRequest buildCareerRequest(String[] titles) {
        PayRequest request = new PayRequest();
        request.setTitle(titles[1]);
        PayParams.Products products4 = new PayParams.Products();
        products4.setId("103080014");
        ServiceModel serviceModel4 = new ServiceModel();
        serviceModel4.setName("career_analysis");
        request.setProducts(Collections.singletonList(products4));
        request.setServices(Collections.singletonList(serviceModel4));
        return request;
    }

    /**
     * 支付
     */
    private void startPay(PayParams payParams, String title) {
        // Stored before launching, so the failure and cancel callbacks can report the products of
        // this payment.
        this.payParams = payParams;
        PayUtils.payWithGoogle(activity, payParams);
    }

    /**
     * Submits the services under the fixed module name "bazi" for the given contact and server id.
     */
    public static void submitBaziOrder(Context context, List<ServiceModel> services, String serverId, String contactId) {
        OrderSubmitter.submitOrder(context, services, serverId, contactId, "bazi");
    }

    @Override
    public void onPaySuccess(String serverId, Purchase purchase, GmProductDetails skuProductDetails) {
        Intent intent = new Intent();
        // The action is the app's package name plus ".paySuccessBro". It is sent before the
        // services check, so receivers are notified even when no order is submitted.
        intent.setAction(activity.getPackageName() + ".paySuccessBro");
        activity.sendBroadcast(intent); //发送更新广播
        if (services != null) {

            // Uses the checker from the latest pay call for the contact id; that checker is null
            // if no pay method ran.
            submitBaziOrder(activity, services, serverId, orderChecker.getContact().getContactId());

            if (callback != null) {
                callback.onSuccess(serverId);
            }
        }
    }

    @Override
    public void onPayFailed(String serverId) {
        // The caller is notified of the failure before the analytics event is logged.
        if (callback != null) {
            callback.onFailure();
        }
        Bundle bundle = new Bundle();
        // With no payment started, productString is empty, so the info text ends right after
        // "serverId:".
        bundle.putString("info", "pay bazi failure serverId:" + productString());
        bundle.putString("module", "bazi");
        EventTracker.INSTANCE.logEventWithParams(activity, "pay_failure", bundle);
    }

    @Override
    public void onPayCancel() {
        // Cancel only logs an event; PayCallback has no cancel method, so the caller is not
        // notified.
        Bundle bundle = new Bundle();
        bundle.putString("info", "pay bazi cancel serverId:" + productString());
        bundle.putString("module", "bazi");
        EventTracker.INSTANCE.logEventWithParams(activity, "pay_cancel", bundle);
    }

    /**
     * 付款 回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes this helper as the BillingCallback, so DateUtils can report the outcome through
        // the callback methods above.
        DateUtils.handleActivityResult(requestCode, resultCode, data, this);
    }

    public void payFortuneAnalysis(ContactOrderChecker contact) {//财运分析
        // Type code 6 selects buildFortuneRequest in payService.
        payService(contact, 6);
    }

    public void payTenYearLuck(ContactOrderChecker contact) {//大运
        // Type code 12 selects buildTenYearRequest.
        payService(contact, 12);
    }

    public void payEmotionAnalysis(ContactOrderChecker contact) {//婚恋建议
        // Type code 2 selects buildEmotionRequest.
        payService(contact, 2);
    }

    public void payKeepHealth(ContactOrderChecker contact) {//健康养生
        // Type code 9 selects buildHealthRequest.
        payService(contact, 9);
    }

    public void payBaziYear(ContactOrderChecker contactId, int year) {//流年
        // Stored for onPaySuccess; the checker must wrap a non-null contact, because its contact
        // id is read below.
        this.orderChecker = contactId;

        PayParams.Products products = new PayParams.Products();
        // The same year JSON goes on the product and on the service, so both the pay params and
        // the submitted order carry the year.
        products.setParameters(yearExtendInfo(year));
        products.setId("103080016");

        ServiceModel serviceModel = new ServiceModel();
        serviceModel.setName("bazi_year");
        serviceModel.setParams(BaziPayHelper.yearExtendInfo(year));

        // Replaces any services left from an earlier request.
        services = Collections.singletonList(serviceModel);

        PayParams payParams = BaziPayHelper.buildPayParams(activity, contactId.getContact().getContactId(), Collections.singletonList(products));

        Gson g = new Gson();
        new StringBuilder().append("八字排盘付费参数：").append(g.toJson(payParams));

        startPay(payParams, BaziOrderUploader.productCodes[4]);
    }

    public void payBaziMonth(ContactOrderChecker contactId, Lunar lunar) {//流月
        // Follows the same steps as payBaziYear, using the lunar year-month key instead of a year.
        this.orderChecker = contactId;

        PayParams.Products products = new PayParams.Products();
        products.setParameters(BaziPayHelper.monthExtendInfo(lunar));
        products.setId("103080018");

        ServiceModel serviceModel = new ServiceModel();
        serviceModel.setName("bazi_month");
        serviceModel.setParams(BaziPayHelper.monthExtendInfo(lunar));

        services = Collections.singletonList(serviceModel);

        PayParams payParams = BaziPayHelper.buildPayParams(activity, contactId.getContact().getContactId(), Collections.singletonList(products));
        startPay(payParams, BaziOrderUploader.productCodes[5]);
    }

    public void payService(ContactOrderChecker contactId, int type) { //商品类型 2婚恋建议 4事业分析 6财运分析 9健康养生 12大运十年
        // The checker is replaced at once. A type other than 2, 4, 6, 9 or 12 leaves request null,
        // so nothing is paid and services keeps its previous value.
        this.orderChecker = contactId;
        PayRequest request = null;

        // Titles are loaded in the order the builders index them: 0 emotion, 1 career, 2 fortune,
        // 3 health, 4 ten-year.
        String[] titles = new String[]{activity.getString(R.string.eightcharacters_hunlian_jianyi),
                activity.getString(R.string.eightcharacters_shiye_fenxi),
                activity.getString(R.string.eightcharacters_caiyun_fenxi),
                activity.getString(R.string.eightcharacters_jiankang_yangsheng),
                activity.getString(R.string.eightcharacters_dayun_shinian)};
        if (type == 2) {
            request = buildEmotionRequest(titles);
        } else if (type == 4) {
            request = buildCareerRequest(titles);
        } else if (type == 6) {
            request = buildFortuneRequest(titles);
        } else if (type == 9) {
            request = buildHealthRequest(titles);
        } else if (type == 12) {
            request = buildTenYearRequest(titles);
        }

        if (request != null) {
            // services is set only for a recognised type, just before startPay.
            services = request.getServices();
            PayParams payParams = buildPayParams(activity, contactId.getContact().getContactId(), request.getProducts());
            // A price product id is copied onto the params only when the request holds a non-empty
            // one.
            if (!TextUtils.isEmpty(request.getPriceProductId())) {
                payParams.setPriceProductId(PayRequest.peekPriceProductId(request));
            }

            startPay(payParams, request.getDescription());
        }
    }


    public void payCareerAnalysis(ContactOrderChecker contact) {//事业
        // Type code 4 selects buildCareerRequest.
        payService(contact, 4);
    }

    /**
     * Plain holder that the build*Request methods fill; payService reads its products, services,
     * description and price product id.
     */
    public static class PayRequest {
        private CharSequence title;
        private List<PayParams.Products> products;
        private List<ServiceModel> services;
        private String description;
        private String priceProductId;

        /**
         * Package-private static read of the field; it returns the same value as
         * getPriceProductId.
         */
        static String peekPriceProductId(PayRequest request) {
            return request.priceProductId;
        }

        public String getDescription() {
            return description;
        }

        public String getPriceProductId() {
            return priceProductId;
        }

        public List<PayParams.Products> getProducts() {
            return products;
        }

        public List<ServiceModel> getServices() {
            return services;
        }

        public void setProducts(List<PayParams.Products> products) {
            this.products = products;
        }

        public void setServices(List<ServiceModel> services) {
            this.services = services;
        }

        public void setTitle(CharSequence title) {
            this.title = title;
        }
    }
}
