/*
 * Runs a payment screen that either loads an existing order, when the params carry a non-empty
 * order id, or loads a pay point and creates an order only when the user confirms. onViewCreated
 * starts loadPayInfo. That call fills in the name and price, then starts loadChannels and, where
 * allowed, loadCoupons, which can preselect a coupon and show the discounted price. onConfirmPay
 * creates the order or applies a coupon if needed, then hands off to payWithChannel, which picks
 * Google billing or a server-prepared payment by channel mark. Channel results come back through
 * onSuccess, onFail, onCancel and onError. In pay-point mode success and failure are checked again
 * against the server by refreshOrder. finishWithStatus sets the activity result. The methods share
 * orderModel, pointModel, channelList, selectedIndex, the coupon fields and the resume flags.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.google.gson.reflect.TypeToken;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.callback.PayInfoCallback;
import com.talvavan.pay.coupon.PayCouponActivity;
import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.http.PayHttpApi;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayCallbackModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.ResultModel;
import com.talvavan.pay.paypal.PayPalManager;

import braratra.BillingCallback;
import braratra.BraraTraManager;

import app.fortune2.ActivityUtils;
import app.fortune2.OnlineParams;

import net.jalvovia.MmcHttp;

import imageloader.ImageLoader;

import net.jalvovia.callback.HttpCallback;

import net.jalvovia.response.HttpResponse;

import app.net.error.ErrorParser;

import payment.ApiSource;
import payment.CustomerService;
import payment.DateUtils;
import payment.PayTracker;
import payment.ProductDetailsConverter;
import oms.mmc.pay.callback.ResultCallback;
import payment.SpannableBuilder;
import toast.ToastUtils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import oms.mmc.util.DebugConfig;

import org.json.JSONException;
import org.json.JSONObject;

import oms.mmc.app.fragment.BaseFragment;

/**
 * 功    能: 支付界面
 */

public class PayFragment extends BaseFragment implements ApiSource, View.OnClickListener {

    /**
     * Tag passed with the PayHttpApi requests (submitPayment does not take it). onDestroyView
     * cancels everything under this tag, so callbacks still pending when the view goes away are
     * dropped.
     */
    private static final String sourceTag = "b";
    /**
     * Pattern "0.##" keeps at most two decimals and drops trailing zeros: 12.5f prints "12.5", 30f
     * prints "30", 9.999f prints "10".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.##");
    private LoadStateView infoWaitView;
    private View discountLayout;
    private View timeLayout;
    private TextView timeCountText;
    private TextView priceText;
    private TextView nameText;
    private TextView discountText;
    private TextView finalPriceText;
    private ListView channelListView;
    private LoadStateView listLoadView;
    private ChannelAdapter channelAdapter;
    private List<PayChannelModel> channelList;
    /**
     * Position in channelList of the chosen channel. It starts at 0 and is changed only by the
     * adapter's onSelect listener. Many methods read it as channelList.get(selectedIndex).
     */
    private int selectedIndex = 0;
    private Button confirmButton;
    private ConfirmDialog cancelDialog;
    /**
     * The fragment's own argument Bundle, kept so openCouponPage can add KEY_PRICE and
     * KEY_CURRENCY to it and pass the whole bundle to the coupon screen.
     */
    private Bundle arguments;
    private PayParams payParams;
    /**
     * Set only in pay-point mode by requestPayPoint. Amount, currency and price-adjustment lookups
     * read it when isOrderMode is false.
     */
    private PayPointModel pointModel;
    /**
     * Set by queryOrder in order mode, by createOrder in pay-point mode, and replaced (possibly
     * with null) by refreshOrder. onConfirmPay clears it when a newly chosen coupon requires a
     * fresh order.
     */
    private PayOrderModel orderModel;
    /**
     * Payment helper instance. It launches the Alipay and WeChat flows in payWithChannel with this
     * fragment as the result receiver, and is released in onDestroyView.
     */
    private DateUtils payHelper;
    /**
     * Shared by startCountdown and showDiscount. showDiscount creates a timer only when none
     * exists; otherwise it pushes one tick into the existing one. onDestroyView cancels it.
     */
    private CountDownTimer countDownTimer;
    private ImageView vipImage;
    private View infoLayout;
    private ImageView introducerImage;
    private View feedLayout;
    private View couponLayout;
    private TextView couponText;
    private ConfirmDialog failDialog;
    /**
     * Product ids joined with "-" by loadProductIds and passed to every pay-tracker callback. It
     * stays null when the product string does not parse into a list.
     */
    private String productIds;

    /**
     * Code sent to useCoupon when a coupon is applied to an existing order in order mode.
     */
    private String couponCode;
    private String couponName;
    /**
     * Chosen coupon, taken from the coupon screen result or from loadCoupons. It is passed to
     * PayTracker result and detail reports.
     */
    private CouponModel couponModel;
    /**
     * Formatted saving written by showDiscount, for example "30" for 99 minus 69. It is sent with
     * tracker reports and gates the coupon-used report in refreshOrder.
     */
    private String discountAmount;

    /**
     * Set by markResumePending and by the WeChat and Alipay-wap flows. onResume clears it and
     * re-queries the order once.
     */
    private boolean shouldRefreshOnResume = false;//控制resume时是否需要刷新
    /**
     * When true, the next markResumePending call only clears it, so returning from the coupon,
     * support or VIP page does not trigger an order refresh.
     */
    private boolean ignoreNextResume = false;//打开其他页面后 下一次不再标记刷新
    /**
     * Coupon id already applied, either through a new order in pay-point mode or through a
     * successful useCoupon in order mode. onConfirmPay compares it with selectedCouponId to detect
     * a change.
     */
    private String lastCouponId = "";
    private String selectedCouponId = "";
    /**
     * Created in onCreate and handed to queryOrderStatus in refreshOrder.
     */
    private Handler handler;
    private ProductDetails productDetails;
    /**
     * Created in payWithGoogle before its request runs. It maps Google billing outcomes onto
     * onSuccess, onFail and onCancel, and reportPayError calls through it.
     */
    private BillingCallback braraTraCallback;
    /**
     * Purchase from a successful Google billing flow, serialized into the "pay_purchase_data"
     * extra by finishWithStatus.
     */
    private Purchase purchase;
    private PayCallbackModel callbackModel;
    /**
     * SKU read from the submitPayment response. If a later response has an empty "iap_product",
     * the earlier value is kept.
     */
    private String iapProductId;

    /**
     * 报告优惠券使用
     */
    private void reportCouponUse() {
        String content = "使用" + couponName + "下单";
        ActivityUtils.onEvent(getActivity(), "V3_Pay_Coupon", content);
        PayTracker.onEvent("V3_Pay_Coupon", content);
    }

    /**
     * 报告点击Vip简介
     */
    private void reportVipIntro() {
        String content = "点击去Vip介绍页";
        ActivityUtils.onEvent(getActivity(), "V3_Vip_Img", content);
        PayTracker.onEvent("V3_Vip_Img", content);
    }

    /**
     * Returns the price-adjustment end time only in pay-point mode, and only when the pay point
     * has price adjustment enabled; otherwise null. showDiscount treats null or empty as "no
     * countdown".
     */
    private String getPriceAdjustmentText() {
        String priceAdjustment = null;
        if (!isOrderMode()) {
            if (pointModel.isPriceAdjustment()) {
                priceAdjustment = pointModel.getPriceAdjustmentE();
            }
        }
        return priceAdjustment;
    }

    /**
     * Currency code from orderModel in order mode, otherwise from pointModel. Callers turn it into
     * a symbol with getCurrencySymbol.
     */
    private String getCurrency() {
        String currency = "";
        if (isOrderMode()) {
            currency = orderModel.getCurrency();
        } else {
            currency = pointModel.getCurrency();
        }
        return currency;
    }

    /**
     * A custom amount counts when it is set, except that exactly 0.01f counts only in debug
     * builds. For example, 9.9 gives true, 0.01 gives true only if DebugConfig.debug, and null
     * gives false.
     */
    private boolean hasCustomAmount() {
        if (payParams.getCustomAmount() != null) {
            if (payParams.getCustomAmount() == 0.01f) {
                if (DebugConfig.debug) {
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the discount area holding only the timer and counts down a fixed 15 minutes in
     * one-second ticks. showPayDetails calls it for a pay point with no price adjustment when
     * isDefCountdown is set.
     */
    private void startCountdown() {
        discountLayout.setVisibility(View.VISIBLE);
        discountText.setVisibility(View.GONE);
        finalPriceText.setVisibility(View.GONE);
        // 1000 * 60 * 15 = 900000 ms, ticking every 1000 ms and showing minutes through
        // DateUtils.formatMinutes.
        countDownTimer = new CountDownTimer(1000 * 60 * 15, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeCountText.setText(DateUtils.formatMinutes(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                timeCountText.setText("00:00");
            }

        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 785 is the request code openCouponPage uses. That page is started through the activity,
        // so the result reaches this method only if the host activity passes it on.
        if (requestCode == 785 && resultCode == Activity.RESULT_OK && data != null) {
            String couponId = data.getStringExtra("KEY_COUPON_ID");
            String code = data.getStringExtra("KEY_COUPON_CODE");
            String title = data.getStringExtra("KEY_COUPON_TITLE");
            // If the coupon screen sends no KEY_PRICE, the current payable amount is used: the
            // order amount in order mode, otherwise the pay point amount. In that case the
            // displayed saving is zero.
            float discountPrice = data.getFloatExtra("KEY_PRICE",
                    !TextUtils.isEmpty(payParams.getOrderId()) ? orderModel.getAmount() : pointModel.getAmount());
            couponText.setText("已选择：" + title);
            selectedCouponId = couponId;
            couponName = title;
            couponCode = code;
            // The struck-through base is the original amount, or the custom amount when
            // hasCustomAmount accepts it. The coupon price becomes the final price.
            float originalPrice = getOriginalAmount();
            float price = originalPrice;
            if (hasCustomAmount()) {
                price = payParams.getCustomAmount();
            }
            showDiscount(priceFormat, getCurrency(), price, discountPrice, getPriceAdjustmentText());
            // Full coupon model, parsed from the JSON string in KEY_MODEL. It is used later in
            // tracker reports.
            couponModel = GsonUtils.fromJson(data.getStringExtra("KEY_MODEL"), CouponModel.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        // Params are required. Without them the host activity is finished and the rest of setup,
        // including payHelper and handler, is skipped.
        if (null == (payParams = (PayParams) arguments.getSerializable("com_velviria_pay_intent_params"))) {
            getActivity().finish();
            return;
        }
        this.payHelper = new DateUtils();
        PayTracker.onPageStart();
        handler = new Handler();
        // callbackModel exists only when the caller supplied a PayInfoCallback. Every later notify
        // or update of it checks for null first.
        PayInfoCallback payInfoCallback = payParams.getPayInfoCallback();
        if (payInfoCallback != null) {
            callbackModel = new PayCallbackModel();
            callbackModel.setPayParams(payParams);
            payInfoCallback.onPayViewCreated(callbackModel);
        }
        // Must run before onPayPageEntered so the tracker gets the joined product ids rather than
        // null.
        loadProductIds();

        if (DateUtils.getPayTracker() != null) {
            DateUtils.getPayTracker().onPayPageEntered(productIds);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_main_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending tagged requests so their callbacks do not run against a destroyed view.
        // Most callbacks also check isAdded.
        MmcHttp.getInstance().cancel(sourceTag);
        payHelper.release();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Pairs with PayTracker.onPageStart in onCreate.
        PayTracker.onPageEnd();
        if(payParams != null) {
            PayInfoCallback payInfoCallback = payParams.getPayInfoCallback();
            if (payInfoCallback != null) {
                payInfoCallback.onPayViewDestroy(callbackModel);
            }
        }
    }

    /**
     * Override point for a subclass to open a different coupon screen. openCouponPage starts
     * whatever class this returns.
     */
    protected Class<?> getCouponActivityClass() {
        return PayCouponActivity.class;
    }

    /**
     * Passes the current payable amount, or the custom amount whenever it is non-null (without the
     * debug check hasCustomAmount applies), plus a currency symbol. The result comes back in
     * onActivityResult under 785.
     */
    protected void openCouponPage() {
        // Opening another screen should not by itself cause an order refresh on return, so the
        // next markResumePending call is swallowed.
        ignoreNextResume = true;

        float price = getAmount();
        if (payParams.getCustomAmount() != null) {
            price = payParams.getCustomAmount();
        }
        Intent intent = new Intent(getActivity(), getCouponActivityClass());
        arguments.putFloat("KEY_PRICE", price);
        arguments.putString("KEY_CURRENCY", getCurrencySymbol(getCurrency()));
        intent.putExtras(arguments);
        getActivity().startActivityForResult(intent, 785);
    }

    /**
     * Override point. When it returns false, refreshOrder runs without a loading dialog.
     */
    protected boolean isLoadingRequired() {
        return true;
    }

    /**
     * Called from outside this class. A pending ignoreNextResume absorbs exactly one call; every
     * other call arms a refresh for the next onResume.
     */
    public void markResumePending() {
        if (ignoreNextResume) {
            ignoreNextResume = false;
        } else {
            shouldRefreshOnResume = true;
        }
    }

    /**
     * 增加到resume 刷新订单
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so each arming gives at most one query. No query
        // is made while no order exists yet.
        if (shouldRefreshOnResume) {
            shouldRefreshOnResume = false;
            if (orderModel != null) {
                refreshOrder();
            }
        }
    }

    @Override
    public void onCancel() {
        // Repeated result callbacks arriving in a burst are dropped by the fast-click check, so
        // the dialog and reports happen once.
        if (DateUtils.isFastClick(getActivity())) {
            return;
        }

        if (DateUtils.getPayTracker() != null) {
            DateUtils.getPayTracker().onPayCancelled(productIds);
        }

        // A cancel is reported as a failed payment result before the cancel dialog appears.
        reportPayWay(false);
        showCancelDialog();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.infoWaitView = (LoadStateView) view.findViewById(R.id.pay_info_wait);
        this.infoLayout = view.findViewById(R.id.pay_info);
        this.discountLayout = view.findViewById(R.id.pay_discount_lay);
        this.timeLayout = view.findViewById(R.id.pay_time_lay);
        // The discount and coupon areas start hidden. showDiscount, startCountdown and loadPayInfo
        // reveal them once there is something to show.
        this.discountLayout.setVisibility(View.GONE);
        this.timeCountText = view.findViewById(R.id.pay_time_count);
        this.priceText = (TextView) view.findViewById(R.id.pay_info_price);
        this.nameText = (TextView) view.findViewById(R.id.pay_info_name);
        this.discountText = (TextView) view.findViewById(R.id.pay_price_discount);
        this.finalPriceText = (TextView) view.findViewById(R.id.pay_price_final);
        this.listLoadView = (LoadStateView) view.findViewById(R.id.pay_list_wait);
        this.listLoadView.switchToAltLayout();
        this.channelListView = (ListView) view.findViewById(R.id.pay_list_view);
        this.confirmButton = (Button) view.findViewById(R.id.pay_confirm_btn);
        this.confirmButton.setOnClickListener(this);
        this.vipImage = view.findViewById(R.id.pay_vip_img);
        // An online parameter can replace the VIP image. The bundled drawable is the placeholder
        // and is kept when the parameter is empty.
        String vipImageUrl = OnlineParams.getInstance().getParamLegacy(getActivity(), "mmc_pay_vip_url", "");
        if (!TextUtils.isEmpty(vipImageUrl)) {
            ImageLoader.getInstance().display(getActivity(), vipImageUrl, vipImage, R.drawable.pay_vip_img);
        }
        this.vipImage.setOnClickListener(this);
        this.introducerImage = view.findViewById(R.id.pay_introducer_img);
        this.feedLayout = view.findViewById(R.id.pay_feed_layout);
        this.feedLayout.setOnClickListener(this);
        this.couponLayout = view.findViewById(R.id.pay_coupon_lay);
        this.couponText = view.findViewById(R.id.pay_coupon_text);
        this.couponLayout.setOnClickListener(this);
        this.couponLayout.setVisibility(View.GONE);
        // Starts the data chain: pay info, then channels and coupons.
        loadPayInfo();
        loadIntroducerImage();
        updateVipVisibility();

        reportPayEntry();
    }

    @Override
    public void onFail() {
        if (DateUtils.isFastClick(getActivity())) {
            return;
        }

        // In pay-point mode a reported failure is not trusted directly. refreshOrder asks the
        // server and either finishes as paid or shows the fail dialog. In order mode the fail
        // dialog is shown at once.
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            refreshOrder();
        } else {
            this.reportPayWay(false);
            showFailDialog();
        }
    }

    @Override
    public void onError(String errorInfo) {
        // Only forwards the error text to the tracker; what the user sees comes from onFail or
        // onCancel.
        if (DateUtils.getPayTracker() != null) {
            DateUtils.getPayTracker().onPayFailed(productIds, errorInfo);
        }
    }

    @Override
    public void onSuccess() {
        if (DateUtils.isFastClick(getActivity())) {
            return;
        }

        // Same split as onFail. In pay-point mode the server order status decides success; in
        // order mode the payment is finished immediately with status 2.
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            refreshOrder();
        } else {
            this.reportPayWay(true);
            finishPaySuccess();
        }
    }

    @Override
    public void onClick(View view) {
        // Reports are sent before onConfirmPay, so they record the click even if payment then
        // stops on a precondition.
        if (view == confirmButton) {
            reportChannelChoice();
            reportPayButton();
            onConfirmPay();

            if (DateUtils.getPayTracker() != null) {
                PayChannelModel channelModel;
                // Falls back to an empty channel name when no channels are loaded, so the tracker
                // still gets one click event.
                if ((channelList != null && channelList.size() > 0) && (channelModel = channelList.get(selectedIndex)) != null) {
                    DateUtils.getPayTracker().onPayWayClicked(productIds, channelModel.getName());
                } else {
                    DateUtils.getPayTracker().onPayWayClicked(productIds, "");
                }
            }
        } else if (view == feedLayout) {
            reportFeedClick(true);
            openSupport();
        } else if (view == couponLayout) {
            reportCouponClick();
            openCouponPage();
        } else if (view == vipImage) {
            reportVipIntro();
            openVipPage();
        }
    }

    /**
     * 报告点击反馈和帮助
     */
    private void reportFeedClick(boolean bottomText) {
        // true marks the bottom text link; false marks the button in the fail dialog.
        String content;
        if (bottomText) {
            content = "底部文字点击";
        } else {
            content = "弹框点击";
        }
        ActivityUtils.onEvent(getActivity(), "V3_Pay_Feed", content);
        PayTracker.onEvent("V3_Pay_Feed", content);
    }

    /**
     * 报告支付界面的详情
     */
    private void reportPayInfoDetail() {
        // Only runs once an order exists. createOrder calls it right after a new order arrives.
        if (orderModel != null) {
            PayTracker.onPayInfo(orderModel.getOrderId(), orderModel.getSubject(), String.valueOf(orderModel.getAmount()), orderModel.getPayModule().getTitle(), couponModel, discountAmount);
        }
    }

    /**
     * 报告点击优惠券
     */
    private void reportCouponClick() {
        final String content = "点击去优惠券";
        ActivityUtils.onEvent(getActivity(), "V3_Pay_Coupon", content);
        ActivityUtils.onEvent(getActivity(), "v1024_pay_youhuiqun", "支付组件-使用优惠券支付");

        PayTracker.onEvent("V3_Pay_Coupon", content);
        PayTracker.onEvent("v1024_pay_youhuiqun", "支付组件-使用优惠券支付");
    }

    /**
     * 报告进入支付页面
     */
    private void reportPayEntry() {
        final String content = "进入支付页面";
        ActivityUtils.onEvent(getActivity(), "v1024_zhifu", content);

        PayTracker.onEvent("v1024_zhifu", content);
    }

    /**
     * 报告支付的方式
     */
    private void reportPayMethod(String method) {
        String content = "支付方式：" + method;
        ActivityUtils.onEvent(getActivity(), "v1024_pay", content);

        PayTracker.onEvent("v1024_pay", content);
    }

    /**
     * 报告支付结果
     */
    private void reportPayWay(boolean payWay) {
        // The V3_Pay_Way event with the channel mark is sent only on success. The PayTracker
        // result goes out for both outcomes, but only when an order exists.
        if (payWay) {
            String content = channelList.get(selectedIndex).getMark();
            ActivityUtils.onEvent(getActivity(), "V3_Pay_Way", content);
        }
        if (orderModel != null) {
            PayTracker.onPayResult(orderModel.getOrderId(), orderModel.getSubject(), String.valueOf(orderModel.getAmount()), channelList.get(selectedIndex).getMark(), payWay, orderModel.getPayModule().getTitle(), couponModel, discountAmount);
        }
    }

    /**
     * 显示取消弹窗
     */
    private void showCancelDialog() {
        //避免弹出多个ConfirmDialog
        if (cancelDialog != null && cancelDialog.isShowing()) {
            return;
        }

        if (cancelDialog == null) {
            cancelDialog = new ConfirmDialog(getActivity());
            cancelDialog.setMessage(R.string.pay_cancel_tip);
            cancelDialog.setPositiveListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    cancelDialog.dismiss();
                }
            });
            cancelDialog.setNegativeListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    cancelDialog.dismiss();
                }
            });
        }
        cancelDialog.show();
    }

    /**
     * 显示失败弹窗
     */
    private void showFailDialog() {
        //避免弹出多个ConfirmDialog
        if (failDialog != null && failDialog.isShowing()) {
            return;
        }

        // Built once and reused. Its positive button sends the user to customer service and
        // reports a dialog-origin feedback click.
        if (failDialog == null) {
            failDialog = new ConfirmDialog(getActivity());
            failDialog.setMessage(R.string.pay_fail_tip);
            failDialog.setPositiveListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    failDialog.dismiss();
                    reportFeedClick(false);
                    openSupport();
                }
            });
            failDialog.setNegativeListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    failDialog.dismiss();
                }
            });
        }

        // A visible cancel dialog is closed first, so only the fail dialog stays on screen.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        failDialog.show();
    }

    /**
     * 打开客服
     */
    private void openSupport() {
        // Set before leaving so the next markResumePending after coming back does not trigger a
        // refresh. Nothing opens when no customer service is registered.
        ignoreNextResume = true;
        CustomerService service = DateUtils.getCustomerService();
        if (service != null) {
            service.onOpen(getActivity());
        }
    }

    /**
     * 打开Vip介绍页
     */
    private void openVipPage() {
        // Same resume handling as openSupport; does nothing when no customer service is
        // registered.
        ignoreNextResume = true;
        CustomerService service = DateUtils.getCustomerService();
        if (service != null) {
            service.openVip(getActivity());
        }
    }

    /**
     * Empty, "CNY" or "JPY" gives "¥"; any other code gives "$". For example, "USD" and "EUR" both
     * give "$".
     */
    private String getCurrencySymbol(String currencySymbol) {
        if(TextUtils.isEmpty(currencySymbol)){
            return "¥";
        } else {
            if ("CNY".equals(currencySymbol) || "JPY".equals(currencySymbol)) {
                return "¥";
            } else {
                return "$";
            }
        }
    }

    /**
     * 加载推荐人头像
     */
    private void loadIntroducerImage() {
        // The image URL comes back asynchronously. Callbacks after the fragment is detached are
        // ignored, and an empty URL leaves the view as it is.
        PayHttpApi.requestIntroducerImage(getActivity(), sourceTag, new ResultCallback<String>() {
            @Override
            public void onResult(String data) {
                if (!isAdded()) {
                    return;
                }
                if (!TextUtils.isEmpty(data)) {
                    ImageLoader.getInstance().display(getActivity(), data, introducerImage, 0);
                }
            }
        });
    }

    /**
     * 加载支付类目
     */
    private void loadPayInfo() {
        // State 1 is set before the request. The callback sets state 2 on missing data or 4 on
        // success, and tapping retry reruns this method.
        this.setInfoLoadState(1);

        // Coupons are offered only when the params enable them and provide both a user id and a
        // coupon app id.
        final boolean hasCoupon = this.payParams.isUseCoupon()
                && !(TextUtils.isEmpty(payParams.getUserId()))
                && !TextUtils.isEmpty(payParams.getCouponAppId());

        if (this.isOrderMode()) {
            // Order mode: the existing order is fetched by id for this user.
            PayHttpApi.queryOrder(getActivity(), sourceTag, payParams.getOrderId(), payParams.getUserId(), new ResultCallback<PayOrderModel>() {
                @Override
                public void onResult(PayOrderModel data) {
                    if (!isAdded()) {
                        return;
                    }
                    int state;
                    if (data == null) {
                        state = 2;
                    } else {
                        state = 4;
                        orderModel = data;
                        if (callbackModel != null) {
                            callbackModel.setPayOrderModel(data);
                        }

                        // Channels are loaded only after the order arrives, because
                        // bindChannelList compares the original amount against the WeChat price
                        // limit.
                        loadChannels();
                        showPayDetails(data);
                        // In order mode coupons also require the order's platform id to equal 1;
                        // otherwise the coupon row stays hidden.
                        if (hasCoupon && payParams.getOrderPlatformid() == 1) {
                            loadCoupons();
                            couponLayout.setVisibility(View.VISIBLE);
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }
                    }
                    setInfoLoadState(state);
                }
            });
        } else {
            PayHttpApi.requestPayPoint(getActivity(), sourceTag, payParams, new ResultCallback<PayPointModel>() {
                @Override
                public void onResult(PayPointModel data) {
                    if (!isAdded()) {
                        return;
                    }
                    if (data != null) {
                        pointModel = data;
                        if (callbackModel != null) {
                            callbackModel.setPayPointModel(data);
                        }

                        // When the first IAP entry is of type "google", the displayed title and
                        // price come from Google product details, fetched asynchronously.
                        // Otherwise the pay point itself is shown.
                        if (data.getIapList() != null && data.getIapList().size() > 0 && data.getIapList().get(0).getType().equals("google")) {
                            queryGoogleProduct(data.getIapList().get(0).getIap());
                        } else {
                            showPayDetails(data);
                        }

                        loadChannels();
                        if (hasCoupon) {
                            loadCoupons();
                            couponLayout.setVisibility(View.VISIBLE);
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }
                        // The info area is marked loaded straight away, even while a Google
                        // product query is still pending.
                        setInfoLoadState(4);
                    } else {
                        setInfoLoadState(2);
                        if (DateUtils.getPayTracker() != null) {
                            DateUtils.getPayTracker().onPayInfoError(productIds, "获取付费点信息错误，data==null");
                        }
                    }
                }
            });
        }
    }

    /**
     * 查询谷歌商品详情
     */
    private void queryGoogleProduct(String id) {
        // Asks Google billing for a single product, as "subs" when the params mark a subscription
        // and "inapp" otherwise. Only the first returned product is shown; an empty list leaves
        // the price area unset.
        String gmType = "inapp";
        if (payParams.isGoogleSub()) {
            gmType = "subs";
        }
        BraraTraManager.getInstance().queryProductDetails(getActivity(), Collections.singletonList(id), gmType, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                if (list.size() > 0) {
                    productDetails = list.get(0);
                    showPayDetails(productDetails);
                }
            }
        });
    }

    /**
     * 报告是否获取订单
     */
    private void reportAddOrder(boolean success) {
        String content;
        if (success) {
            content = "添加订单成功";
        } else {
            content = "添加订单失败";
        }
        ActivityUtils.onEvent(getActivity(), "V3_Pay_AddOrder", content);
        PayTracker.onEvent("V3_Pay_AddOrder", content);
    }

    /**
     * 加载支付列表
     */
    private void loadChannels() {
        showChannelLoadState(1);
        PayHttpApi.requestPayChannels(getActivity(), sourceTag, payParams.getAppId(), new ResultCallback<ResultModel<PayChannelModel>>() {
            @Override
            public void onResult(ResultModel<PayChannelModel> data) {
                if (!isAdded()) {
                    return;
                }

                if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                    bindChannelList(data.getList());
                    showChannelLoadState(4);
                } else {
                    showChannelLoadState(2);
                    if (DateUtils.getPayTracker() != null) {
                        DateUtils.getPayTracker().onPayInfoError(productIds, "获取支付渠道错误");
                    }
                }
            }
        });
    }

    /**
     * Empty string when no order exists yet. Other channels only request pay data after
     * onConfirmPay has ensured an order.
     */
    private String getOrderId2() {
        return null == orderModel ? "" : orderModel.getOrderId();
    }

    /**
     * 创建价格文本，addLine为true时加删除线
     */
    private SpannableBuilder buildPriceText(String currency, DecimalFormat priceFormat, float price, boolean addLine) {
        SpannableBuilder priceText = new SpannableBuilder();

        String symbol = getCurrencySymbol(currency);
        String moneyStr = symbol + priceFormat.format(price);

        ForegroundColorSpan foreSpan = new ForegroundColorSpan(getResources()
                .getColor(R.color.pay_common_color2));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan relativeSpan = new RelativeSizeSpan(1.5f);
        StrikethroughSpan strikeSpan = new StrikethroughSpan();
        if (addLine) {
            priceText.append(moneyStr, foreSpan, styleSpan, relativeSpan,
                    strikeSpan);
        } else {
            priceText.append(moneyStr, foreSpan, styleSpan, relativeSpan);
        }

        return priceText;
    }

    /**
     * Parses the params' product JSON as a list with Gson and joins the ids with "-". For example,
     * ids a, b and c give "a-b-c".
     */
    private void loadProductIds() {
        if (payParams != null) {
            Type listType = new TypeToken<List<PayParams.Products>>() {
            }.getType();
            List<PayParams.Products> list = GsonUtils.fromJson(payParams.getProductString(), listType);
            if (list != null) {
                StringBuilder productIds = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    PayParams.Products product = list.get(i);
                    if (i != 0) {
                        productIds.append("-");
                    }
                    productIds.append(product.getId());
                }
                this.productIds = productIds.toString();
            }
        }
    }

    /**
     * 付款
     */
    private void onConfirmPay() {
        // Nothing happens until the pay info, the channels and an unpaid order (when one exists)
        // are all in place.
        if (null == orderModel && null == pointModel) {
            return;
        }
        if (null == channelList || channelList.size() <= 0) {
            return;
        }

        if (checkAlreadyPaid()) {
            return;
        }

        PayChannelModel payModel;
        // Pay-point mode. A coupon picked since the last order drops that order and creates a new
        // one with the coupon id. createOrder then calls back into this method, which now sees a
        // matching lastCouponId and an order, and goes on to payWithChannel.
        if (!isOrderMode()) {
            if (!TextUtils.isEmpty(selectedCouponId) && !selectedCouponId.equals(lastCouponId)) {
                lastCouponId = selectedCouponId;
                orderModel = null;
                if (callbackModel != null) {
                    callbackModel.setPayOrderModel(null);
                }
                payParams.setCouponId(selectedCouponId);
                reportCouponUse();
                createOrder();
            } else if (orderModel == null) {
                createOrder();
            } else {
                try {
                    payModel = channelList.get(selectedIndex);
                    payWithChannel(payModel);
                } catch (Exception ignore) {
                }

            }
        } else {
            // Order mode. A newly picked coupon is applied to the existing order first, and
            // payment continues only after the server accepts it.
            if (!TextUtils.isEmpty(selectedCouponId) && !selectedCouponId.equals(lastCouponId)) {
                reportCouponUse();
                final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
                loadingDialog.show();

                PayHttpApi.useCoupon(getActivity(), sourceTag, orderModel.getOrderId(), couponCode, new ResultCallback<String>() {
                    @Override
                    public void onResult(String data) {
                        if (!isAdded()) {
                            return;
                        }

                        loadingDialog.dismiss();

                        boolean success = false;
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONObject json = new JSONObject(data);
                                int code = json.getInt("code");
                                // The reply counts as accepted only if it is JSON whose "code" is
                                // 200 or 201. Recording lastCouponId keeps the same coupon from
                                // being applied again on the next confirm.
                                success = code == 200 || code == 201;

                                if (success) {
                                    lastCouponId = selectedCouponId;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (success) {
                            try {
                                PayChannelModel payModel = channelList.get(selectedIndex);
                                payWithChannel(payModel);
                            } catch (Exception e) {
                            }
                        } else {
                            // A rejected coupon, an empty reply or a non-JSON reply all end in a
                            // network-error toast, and no payment is started.
                            ToastUtils.show(getActivity(), R.string.pay_net_error);
                        }
                    }
                });
            } else {
                try {
                    payModel = channelList.get(selectedIndex);
                    payWithChannel(payModel);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 通道支付
     */
    private void payWithChannel(final PayChannelModel channelModel) {
        // The caller's PayInfoCallback learns of the click before any channel runs.
        notifyPayBtnClick();
        // google_iap, paypal_app and chinatrust are handled locally. Every other mark first
        // fetches pay data from the server for the current order and channel id.
        if ("google_iap".equals(channelModel.getMark())) {
            payWithGoogle(channelModel);
        } else if ("paypal_app".equals(channelModel.getMark())) {
            payWithPaypal();
        } else if("chinatrust".equals(channelModel.getMark())){
            payWithChinaTrust();
        } else {
            final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.show();
            PayHttpApi.requestPayData(getActivity(), sourceTag, getOrderId2(), channelModel.getId(),
                    payParams.getAppId(),
                    new ResultCallback<String>() {
                        @Override
                        public void onResult(String data) {
                            if (!isAdded()) {
                                return;
                            }

                            String mark = channelModel.getMark();
                            loadingDialog.dismiss();
                            if (TextUtils.isEmpty(data)) {
                                ToastUtils.show(getActivity(), R.string.pay_net_error);
                            } else {
                                // alipay_app leaves the resume flag alone. The WeChat and
                                // Alipay-wap flows arm shouldRefreshOnResume, so coming back to
                                // this screen re-queries the order status. Marks not listed here
                                // only dismiss the dialog.
                                if ("alipay_app".equals(mark)) {
                                    payHelper.payAlipay(getActivity(), data, PayFragment.this);
                                } else if ("wechat_app".equals(mark)) {
                                    shouldRefreshOnResume = true;
                                    payHelper.payWeChat(getActivity(), data, PayFragment.this);
                                } else if ("wechat_h5".equals(mark)) {
                                    shouldRefreshOnResume = true;
                                    payHelper.payWeChatH5(getActivity(), data, PayFragment.this);
                                } else if ("alipay_wap".equals(mark)) {
                                    shouldRefreshOnResume = true;
                                    payHelper.payAlipayWap(getActivity(), data, PayFragment.this);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * braraTraCallback is set before the request so that any error path can report through it.
     * submitPayment must return both "iap_product" and "payment_id" before the billing flow
     * starts. Relies on orderModel being set, which onConfirmPay ensures.
     */
    private void payWithGoogle(final PayChannelModel channelModel) {
        braraTraCallback = new BillingCallback() {
            @Override
            public void onPaySuccess(String productId, Purchase p, GmProductDetails gmProductDetails) {
                purchase = p;
                PayFragment.this.onSuccess();
            }

            @Override
            public void onPayFailed(String msg) {
                PayFragment.this.onFail();
            }

            @Override
            public void onPayCancel() {
                PayFragment.this.onCancel();
            }
        };

        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        PayHttpApi.submitPayment(getActivity(), "google", channelModel.getId(), orderModel.getOrderId(), new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse<String> httpResponse) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(httpResponse.body());
                    // getString throws when a key is missing. That ends in the catch block, which
                    // dismisses the dialog and reports a charge failure.
                    String sku = jsonObject.getString("iap_product");
                    if (!TextUtils.isEmpty(sku)) {
                        iapProductId = sku;
                    }
                    String paymentId = jsonObject.getString("payment_id");
                    if (!TextUtils.isEmpty(iapProductId) && !TextUtils.isEmpty(paymentId)) {
                        loadingDialog.dismiss();
                        // Subscriptions go through the upgrade flow with the previous SKU and
                        // token from the params; one-time products use the simple flow. Both use
                        // the same callback.
                        if (payParams.isGoogleSub()) {
                            BraraTraManager.getInstance().initSubscriptionUpgrade(getActivity(), orderModel.getOrderId(),
                                    iapProductId, payParams.getOldSubSku(), payParams.getOldToken(), channelModel.getId(), paymentId, payParams.isSkipVerify(), braraTraCallback);
                        } else {
                            BraraTraManager.getInstance().initSimple(getActivity(), orderModel.getOrderId(),
                                    iapProductId,
                                    channelModel.getId(), paymentId, payParams.isSkipVerify(), braraTraCallback);
                        }
                    } else {
                        reportPayError("sku或paymentid为空");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    reportPayError(getString(R.string.pay_gm_charge_fail));
                }
            }

            @Override
            public void onError(HttpResponse<String> httpResponse) {
                loadingDialog.dismiss();
                // An HTTP error is turned into a message by ErrorParser and then follows the same
                // failure path as a billing failure.
                reportPayError(ErrorParser.parse(httpResponse).getMessage());
            }
        });
    }

    /**
     * This goes through braraTraCallback.onFailed, which leads to onFail. So braraTraCallback must be
     * assigned before any error path runs; payWithGoogle sets it before its request.
     */
    private void reportPayError(String error) {
        braraTraCallback.onPayFailed(error);
        ActivityUtils.onEvent(getActivity(), "mmc_gm_pay_info", error);
    }

    /**
     * 统计选择的支付方式
     */
    private void reportChannelChoice() {
        // Skips the report when no channels are loaded or the selected entry is null. Otherwise it
        // sends "mark_name", for example "wechat_app_X" for mark wechat_app and name X.
        if (null == channelList || channelList.size() <= 0) {
            return;
        }
        final PayChannelModel model = channelList.get(selectedIndex);
        if (model == null) {
            return;
        }
        String content = model.getMark() + "_" + model.getName();
        ActivityUtils.onEvent(getActivity(), "V3_Pay_Way", content);
        PayTracker.onEvent("V3_Pay_Way", content);
    }

    /**
     * 报告点击支付
     */
    private void reportPayButton() {
        final String content = "支付组件-立即支付";
        ActivityUtils.onEvent(getActivity(), "v1024_pay_pay", content);

        PayTracker.onEvent("v1024_pay_pay", content);
    }

    /**
     * 完成订单
     */
    private void finishWithStatus(int payStatus) {
        Intent data = new Intent();

        if (payStatus == 2) {
            data.putExtra("pay_order_data", GsonUtils.toJson(orderModel));
            if (productDetails != null) {
                // SKU data is attached only for products with one-time purchase offer details, so
                // subscription details are not included.
                if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                    data.putExtra("pay_sku_data", GsonUtils.toJson(ProductDetailsConverter.convert(productDetails)));
                }
            }
            if (purchase != null) {
                data.putExtra("pay_purchase_data", GsonUtils.toJson(purchase));
            }
            // The selected channel mark is included only when selectedIndex is inside the list.
            if (channelList != null && channelList.size() > selectedIndex) {
                data.putExtra("pay_web_data", channelList.get(selectedIndex).getMark());
            }
        }

        data.putExtra("pay_status", payStatus);

        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    /**
     * Reads the paypal_app URL from the order and passes it to closePaypal. Without an order
     * nothing happens.
     */
    private void payWithPaypal() {
        if (orderModel == null) {
            return;
        }
        String regionUrl = orderModel.getPayUrlByPayMethod("paypal_app");
        closePaypal(regionUrl);
    }

    private void notifyPayBtnClick() {
        if (payParams != null) {
            PayInfoCallback payInfoCallback = payParams.getPayInfoCallback();
            if (payInfoCallback != null) {
                // Notifies only when the caller supplied both a PayInfoCallback and a callback
                // model.
                if (callbackModel != null) {
                    payInfoCallback.onPayBtnClick(callbackModel);
                }
            }
        }
    }

    /**
     * Notifies the caller's callback, when one exists, and then the tracker. finishPaySuccess
     * calls this before setting the activity result.
     */
    private void notifyPaySuccess() {
        if (payParams != null) {
            PayInfoCallback payInfoCallback = payParams.getPayInfoCallback();
            if (payInfoCallback != null) {
                if (callbackModel != null) {
                    payInfoCallback.onPaySuccess(callbackModel);
                }
            }
        }
        if (DateUtils.getPayTracker() != null) {
            DateUtils.getPayTracker().onPaySuccess(productIds);
        }
    }

    /**
     * Returns 0 while the relevant model has not loaded. For a pay point, the origin amount is
     * cast to float.
     */
    private float getOriginalAmount() {
        float originalAmount;
        if (this.isOrderMode()) {
            if (this.orderModel == null) {
                return 0.0F;
            }
            originalAmount = this.orderModel.getOriginalAmount();
        } else {
            if (this.pointModel == null) {
                return 0.0F;
            }
            originalAmount = (float) this.pointModel.getOriginAmount();
        }
        return originalAmount;
    }

    /**
     * Has no null checks. Callers reach it only after loadPayInfo has stored the model, for
     * example from loadCoupons or from the coupon row, which is shown only after loading.
     */
    private float getAmount() {
        float amount;
        if (isOrderMode()) {
            amount = orderModel.getAmount();
        } else {
            amount = pointModel.getAmount();
        }

        return amount;
    }

    private void updateVipVisibility() {
        final boolean hasVip = payParams.isShowVipIntro();
        vipImage.setVisibility(hasVip ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-empty order id in the params switches every amount, currency and flow decision to the
     * existing-order path.
     */
    private boolean isOrderMode() {
        return !TextUtils.isEmpty(this.payParams.getOrderId());
    }

    /**
     * 检查当前订单是否支付
     */
    private boolean checkAlreadyPaid() {
        if (orderModel != null && orderModel.isPay()) {
            ToastUtils.show(getActivity(), "此订单已经支付过了，请确认");
            return true;
        }
        return false;
    }

    /**
     * 支付完成的交互
     */
    private void finishPaySuccess() {
        notifyPaySuccess();
        finishWithStatus(2);
    }

    private void setInfoLoadState(int state) {
        // The retry click reruns loadPayInfo.
        LoadStateView.updateState(this.infoLayout, this.infoWaitView, state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPayInfo();
            }
        });
    }

    /**
     * 写到服务器添加订单记录
     */
    private void createOrder() {
        ActivityUtils.onEvent(getActivity(), "V3_Pay_AddOrder", "添加订单");
        PayTracker.onEvent("V3_Pay_AddOrder", "添加订单");

        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        PayHttpApi.requestOrder(getActivity(), sourceTag, payParams, new ResultCallback<PayOrderModel>() {
            @Override
            public void onResult(PayOrderModel data) {
                if (!isAdded()) {
                    return;
                }

                loadingDialog.dismiss();
                if (DateUtils.getPayTracker() != null) {
                    // The tracker's order-added event is sent before the null check, so it fires
                    // whether or not an order came back.
                    DateUtils.getPayTracker().onPayOrderAdded(productIds);
                }
                if (data == null) {
                    reportAddOrder(false);
                    ToastUtils.show(getActivity(), R.string.pay_net_error);
                } else {
                    reportAddOrder(true);
                    orderModel = data;
                    if (callbackModel != null) {
                        callbackModel.setPayOrderModel(orderModel);
                    }

                    reportPayInfoDetail();
                    if (orderModel.isPay()) {
                        finishPaySuccess();
                    } else {
                        onConfirmPay();
                    }
                }
            }
        });
    }

    private void loadCoupons() {
        String userId = payParams.getUserId();
        // A non-empty lingji user id takes precedence over the plain user id for the coupon query.
        if (!TextUtils.isEmpty(payParams.getLingjiUserId())) {
            userId = payParams.getLingjiUserId();
        }
        PayHttpApi.requestCoupons(getActivity(), sourceTag, userId, payParams.getCouponAppId(), payParams.getCouponRule(), payParams.getCouponExtend(), payParams.getCouponExtend2(), payParams.getAdhibitionId(), new ResultCallback<List<CouponModel>>() {
            @Override
            public void onResult(List<CouponModel> coupons) {
                if (!isAdded()) {
                    return;
                }
                if (coupons != null && !coupons.isEmpty()) {
                    // Starts from the payable amount, or the custom amount when hasCustomAmount
                    // accepts it. The first coupon whose threshold does not exceed that amount is
                    // preselected, and the loop stops there.
                    float amount = getAmount();
                    if (hasCustomAmount()) {
                        amount = payParams.getCustomAmount();
                    }
                    for (CouponModel couponModel : coupons) {
                        CouponModel.ScopeModel scope = couponModel.getScope();
                        if (scope.getAmount() > amount) {
                            continue;
                        }

                        String type = couponModel.getType();
                        //使用验证
                        if ("save".equals(type)) {
                            // For "save" and "random": with amount 100, save 10 and maxSave 20,
                            // max(90, 80) gives 90.
                            amount = Math.max(amount - couponModel.getSave(), amount - couponModel.getMaxSave());
                        } else if ("random".equals(type)) {
                            amount = Math.max(amount - couponModel.getSave(), amount - couponModel.getMaxSave());
                        } else if ("discount".equals(type)) {
                            // For "discount": discount 80 with amount 100 gives 80; maxSave 15
                            // gives 85; the larger, 85, is kept. A discount of 0 leaves only
                            // amount minus maxSave.
                            float discount = couponModel.getDiscount() == 0 ? 0.f : (float) couponModel.getDiscount() / 100;
                            float discountPrice = discount * amount;//打完折的价格
                            float noDiscountPrice = amount - couponModel.getMaxSave();// 减去最大优惠后的价格
                            amount = Math.max(discountPrice, noDiscountPrice);
                            // A positive result below a cent is raised to 0.01, for example 0.004
                            // becomes 0.01. Zero or negative values are left as they are.
                            if (amount > 0) {
                                if (amount < 0.01f) {
                                    amount = 0.01f;
                                }
                            }
                        }

                        // Coupons of other types keep the undiscounted amount but are still
                        // preselected.
                        couponText.setText("已选择：" + couponModel.getName());
                        selectedCouponId = scope.getCouponId();
                        couponName = couponModel.getName();
                        couponCode = couponModel.getCode();

                        float originalPrice = getOriginalAmount();
                        float price = originalPrice;
                        if (hasCustomAmount()) {
                            price = payParams.getCustomAmount();
                        }
                        // The display compares the original or custom amount with the coupon price
                        // and also records discountAmount.
                        showDiscount(priceFormat, getCurrency(), price, amount, getPriceAdjustmentText());

                        PayFragment.this.couponModel = couponModel;
                        if (callbackModel != null) {
                            callbackModel.setCouponModel(couponModel);
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Chooses the display by runtime type: an order, a pay point or a Google ProductDetails. Any
     * other object only triggers the already-paid check.
     */
    private void showPayDetails(Object data) {
        checkAlreadyPaid();
        if (data instanceof PayOrderModel) {
            PayOrderModel payOrderModel = (PayOrderModel) data;
            nameText.setText(payOrderModel.getSubject());
            // For an order, the label shows the original amount, or the custom amount, without a
            // strikethrough; a coupon discount may be added later by loadCoupons.
            float originalPrice = getOriginalAmount();
            float price = originalPrice;
            if (hasCustomAmount()) {
                price = payParams.getCustomAmount();
            }
            priceText.setText(buildPriceText(getCurrency(), priceFormat, price, false));
        } else if (data instanceof PayPointModel) {
            PayPointModel payPointModel = (PayPointModel) data;
            if (TextUtils.isEmpty(payParams.getSubject())) {
                nameText.setText(payPointModel.getName());
            } else {
                nameText.setText(payParams.getSubject());
            }

            if (hasCustomAmount()) {
                priceText.setText(buildPriceText(getCurrency(), priceFormat, payParams.getCustomAmount(), false));
            } else {
                // A price-adjusted pay point shows the original price struck through and the
                // current amount as the final price. The adjustment end time drives the countdown.
                if (payPointModel.isPriceAdjustment()) {
                    priceText.setText(buildPriceText(getCurrency(), priceFormat, getOriginalAmount(), true));
                    showDiscount(priceFormat, getCurrency(), getOriginalAmount(), getAmount(), getPriceAdjustmentText());
                } else {
                    priceText.setText(buildPriceText(getCurrency(), priceFormat,  getOriginalAmount(), false));
                    // Without price adjustment, the optional fixed 15-minute countdown is the only
                    // extra shown.
                    if (payParams.isDefCountdown()) {
                        startCountdown();
                    }
                }
            }
        } else if (data instanceof ProductDetails) {
            nameText.setText(((ProductDetails) data).getTitle());
            Pair<String, Long> pair = BraraTraManager.getProductPrice((ProductDetails) data);
            String symbol = pair.first;
            long amount = pair.second;
            // The price value is divided by 1,000,000, so 4990000 becomes 4.99. It is shown with
            // exactly two decimals, for example "5.00", using the default locale's number format.
            float price = ((float) amount) / 1000000f;
            NumberFormat nf2 = NumberFormat.getInstance();
            nf2.setMaximumFractionDigits(2);//设置保留多少位小数
            nf2.setMinimumFractionDigits(2);//设置保留多少位小数
            priceText.setText(symbol + nf2.format(price));
        }
    }

    /**
     * 显示优惠金额和最终价格，调价截止时间在168小时内时显示倒计时
     */
    private void showDiscount(DecimalFormat priceFormat, String currency, float originalPrice, float price, String adjustmentTime) {
        discountLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(adjustmentTime)) {
            // Parses with pattern "yyyy-MM-dd HH:mm:ss" and counts down the milliseconds between
            // that time and now, one tick per second.
            long endTime = DateUtils.parseTime("yyyy-MM-dd HH:mm:ss", adjustmentTime);
            if (DateUtils.hoursUntil(endTime) < 168L) {
                timeLayout.setVisibility(View.VISIBLE);
                long now = System.currentTimeMillis();
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(endTime - now, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            timeCountText.setText(DateUtils.formatHours(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            timeCountText.setText("00:00:00");
                        }
                    }.start();
                } else {
                    // An existing timer, including one from startCountdown, is not replaced. It
                    // gets one direct tick with the new remaining time while its own schedule
                    // continues.
                    countDownTimer.onTick(endTime - now);
                }
            } else {
                timeLayout.setVisibility(View.GONE);
            }
        } else {
            timeLayout.setVisibility(View.GONE);
        }

        String discountLabel = getString(R.string.pay_info_discount);
        SpannableBuilder discountBuilder = new SpannableBuilder(discountLabel);
        // The saving is original minus final, for example 99 minus 69 gives "-30". The same
        // formatted number is stored in discountAmount for the trackers.
        double discount = originalPrice - price;
        discountBuilder.append("-" + priceFormat.format(discount), new ForegroundColorSpan(0xFF111111),
                new StyleSpan(Typeface.BOLD), new RelativeSizeSpan(1.2f));
        discountText.setText(discountBuilder);
        String finalLabel = getString(R.string.pay_info__final_price);
        finalPriceText.setText(finalLabel + buildPriceText(currency, priceFormat, price, false));
        discountAmount = priceFormat.format(discount);
    }

    /**
     * Same steps as payWithPaypal, using the "chinatrust" URL from the order.
     */
    private void payWithChinaTrust() {
        if(orderModel == null){
            return;
        }
        String regionUrl = orderModel.getPayUrlByPayMethod("chinatrust");
        closePaypal(regionUrl);
    }

    /**
     * 刷新支付状态，重新查询订单
     */
    private void refreshOrder() {
        // The dialog depends on the isLoadingRequired hook; the callback checks for a null dialog
        // before dismissing.
        LoadingDialog loadingDialog = null;
        if (isLoadingRequired()) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.show();
        }

        final LoadingDialog progress = loadingDialog;
        String userId = payParams != null ? payParams.getUserId() : "";
        // Needs orderModel to be set. onResume checks this, and in pay-point mode createOrder sets
        // it before any channel can report back.
        PayHttpApi.queryOrderStatus(getActivity(), sourceTag, handler, orderModel.getOrderId(), userId, 0, new ResultCallback<PayOrderModel>() {
            @Override
            public void onResult(PayOrderModel data) {
                if (!isAdded()) {
                    return;
                }

                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }

                // The answer replaces orderModel even when it is null, so the caller's model
                // always follows the latest query.
                orderModel = data;
                if (callbackModel != null) {
                    callbackModel.setPayOrderModel(data);
                }

                // Paid: report success, finish with status 2, then send a coupon-used report if a
                // coupon and a saving were recorded. Unpaid or no answer: report failure and show
                // the fail dialog.
                if (data != null && data.isPay()) {
                    reportPayWay(true);
                    finishPaySuccess();
                    if (couponModel != null && !TextUtils.isEmpty(discountAmount)) {
                        PayTracker.onCouponUsed(getActivity(), couponModel, discountAmount);
                    }
                } else {
                    reportPayWay(false);
                    showFailDialog();
                }
            }
        });
    }

    private void showChannelLoadState(int state) {
        // Switches between the channel list and its loading view. The retry click calls
        // loadChannels again.
        LoadStateView.updateState(this.channelListView, this.listLoadView, state
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadChannels();
                    }
                });
    }

    private void bindChannelList(List<PayChannelModel> list) {
        boolean checkWeChat = false;
        // wechat_app is allowed only when the WeChat SDK class can be loaded. If Class.forName
        // throws, checkWeChat stays false.
        try {
            Class<?> aClass = Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
            if (null != aClass) {// 加载微信SDK（官方）
                checkWeChat = true;
            }
        } catch (Exception e) {
        }

        boolean hasWeChat = DateUtils.isWeChatInstalled(getActivity());
        String mmc_pay_weixin_setting = OnlineParams.getInstance().getParamLegacy(getActivity(), "mmc_pay_weixin_setting", "");

        // Defaults are on and a limit of 3000 when the online setting is empty or not valid JSON.
        // Valid JSON missing a key gives false or 0 through optBoolean and optInt.
        boolean isOpen = true;
        int price = 3000;
        if (!TextUtils.isEmpty(mmc_pay_weixin_setting)) {
            try {
                JSONObject json = new JSONObject(mmc_pay_weixin_setting);
                isOpen = json.optBoolean("isOpen");
                price = json.optInt("price");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Removes entries in place from the list passed in. wechat_app needs the SDK and the app
        // installed, and wechat_h5 needs the app. Both are also removed when the limit is on and
        // the original amount is above it, for example 3500 against the default 3000.
        for (ListIterator<PayChannelModel> iterator = list.listIterator(); iterator.hasNext(); ) {
            PayChannelModel channelModel = iterator.next();
            if (("wechat_app".equals(channelModel.getMark()) && (!checkWeChat || !hasWeChat))
                    || ("wechat_h5".equals(channelModel.getMark()) && !hasWeChat)) {
                iterator.remove();
                continue;
            }
            if (isOpen && getOriginalAmount() > price && ("wechat_app".equals(channelModel.getMark()) || "wechat_h5".equals(channelModel.getMark()))) {
                iterator.remove();
            }
        }

        channelList = list;
        channelAdapter = new ChannelAdapter(getActivity(), channelList);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.pay_list_item_header, channelListView, false);
        // A header view is added above the channels before the adapter is set. The adapter also
        // acts as the item click listener.
        channelListView.addHeaderView(header);
        channelListView.setAdapter(channelAdapter);
        channelListView.setOnItemClickListener(channelAdapter);

        channelAdapter.setOnSelectListener(new ChannelAdapter.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                PayChannelModel payModel;
                // Stores the index reported by the adapter, which every later
                // channelList.get(selectedIndex) relies on.
                selectedIndex = index;
                payModel = channelList.get(selectedIndex);
                if (payModel == null) {
                    return;
                }
                reportPayMethod(payModel.getName());

                if (DateUtils.getPayTracker() != null) {
                    DateUtils.getPayTracker().onPayWayClicked(productIds, payModel.getName());
                }
            }
        });
    }

    /**
     * Calls PayPalManager's close only when the given URL is non-empty; the URL is not otherwise
     * used.
     */
    private void closePaypal(String regionUrl) {
        if (!TextUtils.isEmpty(regionUrl)) {
            PayPalManager.getInstance().close();
        }
    }
}
