/*
 * Runs a checkout screen. It reads pay parameters from the fragment arguments and loads the
 * payment channels from the server. It then resolves a price, either by checking an existing order
 * or by looking up a pay point, followed by a Play Billing product query. On confirm it creates or
 * reuses an order. For "google_iap" it submits that order to get a payment id and starts billing
 * through BraraTraManager; for other channels it reads a pay URL from the order model. Fields such
 * as orderId, sku, channelId and payMark are filled in by these async callbacks, so each later
 * step relies on earlier callbacks having run.
 */
package braratra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.google.gson.reflect.TypeToken;
import com.talvavan.pay.ChannelAdapter;
import com.talvavan.pay.ConfirmDialog;
import com.talvavan.pay.LoadStateView;
import com.talvavan.pay.LoadingDialog;
import com.talvavan.pay.R;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.http.PayHttpApi;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.ResultModel;
import com.talvavan.pay.paypal.PayPalManager;
import com.talvavan.pay.paypal.PayPalPayHelper;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.util.UrlBuilder;

import org.json.JSONObject;

import payment.DateUtils;
import payment.PayTracker;
import payment.ProductDetailsConverter;
import toast.ToastUtils;

import app.fortune2.ActivityUtils;
import app.fortune2.OnlineParams;
import net.jalvovia.callback.HttpCallback;
import net.jalvovia.response.HttpResponse;
import app.net.error.ErrorParser;

/**
 * Implements BillingCallback so BraraTraManager can report purchase outcomes back here, and
 * handles clicks on the confirm and customer-service views.
 */
public class BraraTraFragment extends BaseFragment implements View.OnClickListener, BillingCallback {

    private Activity activity;
    private PayParams payParams;
    private ListView channelListView;
    private LoadingDialog loadingDialog;
    private List<PayChannelModel> channelModels;
    private ChannelAdapter channelAdapter;
    private LoadStateView waitView;
    private LoadStateView waitView2;
    /**
     * Index into channelModels of the chosen channel; it starts at 0, so the first channel left
     * after filtering is the default.
     */
    private int selectedIndex = 0;
    private TextView productNameView;
    private TextView priceFlagView;
    private TextView priceValueView;
    private View confirmButton;
    private TextView customerServiceView;
    private ConfirmDialog failDialog;

    private String sku;

    /**
     * Stays null until an existing order from the params is confirmed or a new order is created;
     * whether it is empty decides if confirming creates an order first.
     */
    @Nullable
    private String orderId;
    private String channelId;
    // google_iap/chinatrust/paypal_app
    private String payMark = "";
    /**
     * URL taken from the order model for non-Google channels; cancelPaypalPay acts only while it
     * is non-empty, then clears it.
     */
    private String payUrl;

    private ProductDetails skuDetails;
    private String productTitle;
    private String currencyCode;
    private String priceText;
    private Purchase purchase;
    /**
     * Product ids joined with "-", used as the key for every tracker event; for example, ids 12
     * and 34 give "12-34".
     */
    private String eventTag;

    private String payName;
    /**
     * Server price for non-Google channels; it stays null until the pay point answers with an
     * IapPayBean.
     */
    private Double amount;
    private String currency;
    /**
     * When set, a success result also carries payMark under "pay_web_data"; it is cleared after
     * that use and after every activity result.
     */
    private boolean h5PayPending = false;

    private PayPalPayHelper paypalHelper;
    private PayOrderModel payOrderModel;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_fragment_gm_pay, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the params are missing, the host activity has already been told to finish, so views
        // and requests are skipped.
        if (!parseArguments()) {
            return;
        }
        initViews();
        requestChannels();
        paypalHelper = new PayPalPayHelper(activity, 2000L, 15);
        // Registered as a lifecycle observer so the helper follows this fragment's lifecycle.
        getLifecycle().addObserver(paypalHelper);
        if (DateUtils.getPayTracker() != null) {
            DateUtils.getPayTracker().onPayPageEntered(eventTag);
        }
    }

    /**
     * Must run before anything else because it captures the activity used by every later request.
     * It returns false and finishes the activity when no PayParams are stored under the arguments
     * key.
     */
    private boolean parseArguments() {
        if (getArguments() != null) {
            payParams = (PayParams) getArguments().getSerializable("com_velviria_pay_intent_params");
        }
        activity = getActivity();
        if (payParams == null) {
            if (activity != null) {
                activity.finish();
            }
            return false;
        } else {
            parseProducts();
            return true;
        }
    }

    private void initViews() {
        productNameView = findView(R.id.BraraTra_tvProductName);
        priceFlagView = findView(R.id.BraraTra_tvPriceFlag);
        priceValueView = findView(R.id.BraraTra_tvPriceValue);
        confirmButton = findView(R.id.BraraTra_btnConfirm);
        customerServiceView = findView(R.id.BraraTra_tvGoKeFu);
        waitView = findView(R.id.pay_list_wait);

        waitView2 = findView(R.id.pay_list_wait2);
        waitView2.switchToAltLayout();
        channelListView = findView(R.id.Gm_pay_list_view);

        confirmButton.setOnClickListener(this);
        customerServiceView.setOnClickListener(this);

        String string = customerServiceView.getText().toString();
        SpannableString builder = new SpannableString(string);
        // Colors the last three characters of the customer-service label, so the label text needs
        // at least three characters.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pay_gm_pay_confirm_color)), string.length() - 3, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        customerServiceView.setText(builder);
    }

    /**
     * Decodes the product JSON into a list; eventTag is set only when decoding yields a list, and
     * an empty list gives "".
     */
    private void parseProducts() {
        if (payParams == null)
            return;
        Type type = new TypeToken<List<PayParams.Products>>() {
        }.getType();
        List<PayParams.Products> products = GsonUtils.fromJson(payParams.getProductString(), type); //产品集合

        if (products != null) {
            StringBuilder orderEventId = new StringBuilder();
            for (int i = 0; i < products.size(); i++) {
                PayParams.Products eachProduct = products.get(i);
                if (i != 0)
                    orderEventId.append("-");
                orderEventId.append(eachProduct.getId());
            }
            eventTag = orderEventId.toString();
        }
    }

    private void requestChannels() {
        // Both the price area and the channel list get state 1 here; this file uses state 2 on
        // failure and state 4 once content is shown.
        showWaitState(1);
        showListState(1);
        PayHttpApi.requestPayChannels(activity, "BraraTraFragment", payParams.getAppId(), this::onChannelsResult);
    }

    /**
     * If the activity is no longer valid, the result is dropped. On success the flow continues
     * into price loading through requestPayState. showError is reached when the list is empty, or
     * when setupChannels rejects the default channel because its id is empty.
     */
    private void onChannelsResult(ResultModel model) {
        if (UrlBuilder.isActivityInvalid(activity)) {
            return;
        }
        if (model != null && model.getList() != null && !model.getList().isEmpty()) {
            if (setupChannels(model.getList())) {
                requestPayState();
                return;
            }
        } else {
            showListState(2);
        }
        showError(activity.getString(R.string.pay_gm_pay_channel_fail));
    }

    private void showWaitState(int state) {
        LoadStateView.updateState(findView(R.id.BraraTra_priceLayout), waitView, state, this::onWaitRetry2);
    }
    private void showListState(int state) {
        LoadStateView.updateState(channelListView, waitView2, state, this::onWaitRetry);
    }

    /* 点击wait_view的重试按钮 */
    private void onWaitRetry(View v) {
        requestChannels();
    }


    /* 设置支付通道 */
    private boolean setupChannels(List<PayChannelModel> list) {
        // An empty remote setting counts as open, so these channels show unless a setting turns
        // them off.
        String paypalSetting = OnlineParams.getInstance().getParam("mmc_pay_paypal_setting", "");
        String chinaTrustSetting = OnlineParams.getInstance().getParam("mmc_pay_chinatrust_setting", "");
        boolean openPaypal = isChannelOpen(paypalSetting);
        boolean openChinaTrust = isChannelOpen(chinaTrustSetting);

        // 过滤
        ListIterator<PayChannelModel> iterator = list.listIterator();
        while (iterator.hasNext()) {
            PayChannelModel model = iterator.next();
            if ("paypal_app".equals(model.getMark()) && !openPaypal) {
                iterator.remove();
            }
            if ("chinatrust".equals(model.getMark()) && !openChinaTrust) {
                iterator.remove();
            }
        }
        // The filtered list is kept by reference, so the adapter and channelModels share one list.
        this.channelModels = list;

        channelAdapter = new ChannelAdapter(getActivity(), channelModels);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.pay_list_item_header, channelListView, false);
        // The header is added before setAdapter is called.
        channelListView.addHeaderView(headerView);
        channelListView.setAdapter(channelAdapter);
        channelListView.setOnItemClickListener(channelAdapter);
        channelAdapter.setOnSelectListener(this::onChannelSelected);

        //默认
        payMark = channelModels.get(selectedIndex).getMark();
        channelId = channelModels.get(selectedIndex).getId();
        if (TextUtils.isEmpty(channelId)) {
            return false;
        }
        updatePriceDisplay();
        showListState(4);
        return true;
    }

    /**
     * "google_iap" shows the Play product title, currency and formatted price. Other marks show
     * the server name, currency and amount, and nothing changes while amount is still null. An
     * empty mark puts the price area into its failure state.
     */
    private void updatePriceDisplay() {
        if (TextUtils.isEmpty(payMark)) {
            showWaitState(2);
            return;
        }
        if (payMark.equals("google_iap")) {
            showPrice(productTitle, currencyCode, priceText);
        } else {
            if (amount != null) {
                showPrice(payName, currency, amount.toString());
            }
        }
    }

    /* 选择了某个支付通道 */
    private void onChannelSelected(int i) {
        // Picking the already selected index returns early, so no tracking events are sent again.
        if (i == selectedIndex) {
            return;
        }
        selectedIndex = i;
        PayChannelModel model = channelModels.get(i);
        if (model == null)
            return;
        channelId = channelModels.get(selectedIndex).getId();
        payMark = channelModels.get(selectedIndex).getMark();
        updatePriceDisplay();
        trackPayChannel(model.getName());
        if (DateUtils.getPayTracker() != null) {
            DateUtils.getPayTracker().onPayWayClicked(eventTag, model.getName());
        }
    }

    /**
     * Reads the isOpen flag. For example, "" gives true, {"isOpen":true} gives true, and
     * {"isOpen":false}, "{}" or text that is not JSON give false.
     */
    private boolean isChannelOpen(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return true;
        }
        boolean open = false;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            open = jsonObject.optBoolean("isOpen");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return open;
    }

    /**
     * If any of the three values is empty, the price area shows its failure state; otherwise the
     * views are filled and state 4 reveals them.
     */
    private void showPrice(@Nullable String name, @Nullable String currency, @Nullable String price) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(currency) || TextUtils.isEmpty(price)) {
            showWaitState(2);
            return;
        }
        productNameView.setText(name);
        priceFlagView.setText(currency);
        priceValueView.setText(price);
        showWaitState(4);
    }

    private void requestPayPoint() {
        PayHttpApi.requestPayPoint(activity, "BraraTraFragment", payParams, this::onPayPointResult);
    }

    /**
     * Stores the display name and, when present, the amount and currency. It takes the iap of the
     * first entry whose type is "google" as the sku, and a null model leaves all of these
     * unchanged.
     */
    private void onPayPointResult(PayPointModel model) {
        if (model != null && model.getIapList() != null) {
            List<PayPointModel.IapBean> iapList = model.getIapList();
            PayPointModel.IapPayBean iapPayBean = model.getIapPayBean();
            payName = model.getName();
            if (iapPayBean != null) {
                amount = iapPayBean.getAmount();
                currency = iapPayBean.getCurrency();
            }
            for (PayPointModel.IapBean eachIap : iapList) {
                //目前仅处理Google支付,所以optType取值只有"google"
                String optType = eachIap.getType();
                if ("google".equals(optType)) {
                    sku = eachIap.getIap();
                    break;
                }
            }
        }

        // Checks the sku field, so a sku set earlier still lets the product query run when this
        // lookup found none.
        if (!TextUtils.isEmpty(sku)) {
            queryGoogleProducts();
        } else {
            showWaitState(2);
            showError(activity.getString(R.string.pay_gm_pay_pay_point_fail));
        }
    }

    /**
     * The positive button on the failure dialog opens customer service instead of retrying the
     * payment.
     */
    private void onFailDialogRetry(View v) {
        failDialog.dismiss();
        DateUtils.getCustomerService().onOpen(activity);
    }

    private void onFailDialogCancel(View v) {
        failDialog.dismiss();
    }

    private void onCancelNoop() {
    }

    private void finishPaySuccess() {
        finishWithResult(2);
    }


    /**
     * The dialog is built once, reused on later failures and never shown twice at once; its text
     * is the fixed pay_fail_tip resource.
     */
    private void showFailDialog(String msg) {
        if (failDialog != null && failDialog.isShowing()) {
            return;
        }
        if (failDialog == null) {
            failDialog = new ConfirmDialog(getActivity());
            failDialog.setMessage(R.string.pay_fail_tip);
            failDialog.setPositiveListener(this::onFailDialogRetry);
            failDialog.setNegativeListener(this::onFailDialogCancel);
        }
        if (activity != null && !activity.isFinishing()) {
            failDialog.show();
        }
    }

    /**
     * Blocks confirming until a channel id and a mark are known. The loading dialog stays up until
     * an order, submission or error path dismisses it.
     */
    private void onConfirmClicked() {
        if (TextUtils.isEmpty(channelId)) {
            ToastUtils.show(activity, "支付渠道获取失败");
            return;
        }
        if (TextUtils.isEmpty(payMark)) {
            ToastUtils.show(activity, "请选择支付方式");
            return;
        }
        if (DateUtils.getPayTracker() != null) {
            DateUtils.getPayTracker().onPayWayClicked(eventTag, "Google");
        }
        showLoading();
        // Maps "google_iap" to "google", the method name startPayByChannel and the submit call
        // use; other marks pass through unchanged.
        String payMethod = payMark.equals("google_iap") ? "google" : payMark;
        startPayByChannel(payMethod);

    }


    private void requestPayOrder() {
        PayHttpApi.requestOrder(activity, "BraraTraFragment", payParams, this::onOrderResult);
    }

    /**
     * Builds a new non-cancelable dialog on each call so the user cannot dismiss it mid-payment;
     * dismissLoading hides only the newest one.
     */
    private void showLoading() {
        if (activity != null && !activity.isFinishing()) {
            loadingDialog = new LoadingDialog(this.activity);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        if (activity != null && !activity.isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Does nothing unless payUrl is set. Otherwise it closes the PayPalManager instance, clears
     * payUrl and hides loading, and it runs right after payUrl is assigned for non-Google
     * channels.
     */
    private void cancelPaypalPay() {
        if (!TextUtils.isEmpty(payUrl)) {
            PayPalManager.getInstance().close();
            payUrl = "";
            dismissLoading();
        }
    }

    /**
     * If the params carry both an order id and a sku, that order is checked on the server;
     * otherwise a pay-point lookup supplies the sku.
     */
    private void requestPayState() {
        if (TextUtils.isEmpty(payParams.getOrderId()) || TextUtils.isEmpty(payParams.getSku())) {
            requestPayPoint();
        } else {
            PayHttpApi.queryOrder(activity, "BraraTraFragment", payParams.getOrderId(), payParams.getUserId(), this::onOrderQueryResult);
        }
    }

    /**
     * Any non-null model counts as a valid order. The order id and sku are copied from the params,
     * not from the model, before the product query.
     */
    private void onOrderQueryResult(PayOrderModel model) {
        if (UrlBuilder.isActivityInvalid(activity)) {
            return;
        }
        if (model != null) {
            orderId = payParams.getOrderId();
            sku = payParams.getSku();
            queryGoogleProducts();
        } else {
            showWaitState(2);
            showError(activity.getString(R.string.pay_gm_get_order_fail));
        }
    }

    private void onWaitRetry2(View v) {
        requestPayState();
    }

    /**
     * Google with no order goes through requestPayOrder, whose callback submits the payment; with
     * an order it submits directly. Other channels take the URL from the cached payOrderModel,
     * which is set only by onOrderResult, so an order from the params leaves payUrl as it was.
     */
    private void startPayByChannel(String payMethod) {

        if ("google".equals(payMethod)) {
            //直接去google支付
            if (TextUtils.isEmpty(orderId)) {
                requestPayOrder();
            } else {
                submitGooglePayment();
            }
            return;
        }

        //走后台下单支付
        if (TextUtils.isEmpty(orderId)) {
            requestPayOrder();
        } else {
            if (payOrderModel != null) {
                // 需根据渠道走不同支付方式后台下单
                payUrl = payOrderModel.getPayUrlByPayMethod(payMethod);
            }
            cancelPaypalPay();
        }

    }

    private void queryGoogleProducts() {
        // Subscription params query "subs" products; all others query "inapp".
        String itemType = payParams.isGoogleSub() ? "subs" : "inapp";
        BraraTraManager.getInstance().queryProductDetails(activity, Collections.singletonList(sku), itemType,
            this::onProductsResult);
    }

    /**
     * Only the first returned product is used; a null or empty list puts the price area into its
     * failure state.
     */
    private void onProductsResult(BillingResult billingResult, List list) {
        if (list != null && list.size() > 0) {
            skuDetails = (ProductDetails) list.get(0);
            onSkuLoaded(skuDetails);
            if (DateUtils.getPayTracker() != null) {
                DateUtils.getPayTracker().onPayInfoSuccess(eventTag);
            }
        } else {
            showWaitState(2);
            showError(activity.getString(R.string.pay_gm_get_order_fail));
        }
    }

    private void onSkuLoaded(ProductDetails skuDetails) {
        if (skuDetails == null) {
            return;
        }
        productTitle = skuDetails.getTitle();
        //format price
        Pair<String, Long> data = BraraTraManager.getProductPrice(skuDetails);
        currencyCode = data.first;
        float price = data.second / 1000000F;
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);
        priceText = formatter.format(price);
        updatePriceDisplay();
    }

    /* 获取订单返回 */
    private void onOrderResult(PayOrderModel payOrderModel) {
        if (UrlBuilder.isActivityInvalid(activity)) {
            return;
        }
        if (payOrderModel != null) {
            this.payOrderModel = payOrderModel;
            orderId = payOrderModel.getOrderId();
            if(!TextUtils.isEmpty(orderId)){
                if (payMark.equals("google_iap")) {
                    submitGooglePayment();
                } else {
                    payUrl = payOrderModel.getPayUrlByPayMethod(payMark);
                    cancelPaypalPay();
                }
                if (DateUtils.getPayTracker() != null) {
                    DateUtils.getPayTracker().onPayOrderAdded(eventTag);
                }
                return;
            }
        }
        // Reached when the model is null or carries no order id.
        showError(activity.getString(R.string.pay_gm_request_order_fail));
    }

    /* 提交订单id给后台，查询是否能支付 */
    private void submitGooglePayment() {
        PayHttpApi.submitPayment(activity, "google", channelId, orderId, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse<String> result) {
                try {
                    // Loading is hidden before the billing flow opens its own UI.
                    dismissLoading();
                    String paymentId = new JSONObject(result.body()).getString("payment_id");
                    //现在发起谷歌支付

                    if (!TextUtils.isEmpty(sku) && !TextUtils.isEmpty(paymentId)) {
                        if (payParams.isGoogleSub()) {
                            BraraTraManager.getInstance().initSubscriptionUpgrade(activity, orderId, sku, payParams.getOldSubSku(), payParams.getOldToken(), channelId, paymentId, payParams.isSkipVerify(), BraraTraFragment.this);
                        } else {
                            BraraTraManager.getInstance().initSimple(activity, orderId, sku, channelId, paymentId, payParams.isSkipVerify(), BraraTraFragment.this);
                        }
                    } else {
                        showError("sku或paymentid为空");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showError(activity.getString(R.string.pay_gm_charge_fail));
                }
            }

            @Override
            public void onError(HttpResponse<String> result) {
                dismissLoading();
                // ErrorParser turns the failed response into the message passed to the tracker.
                showError(ErrorParser.parse(result).getMessage());
            }
        });
    }

    /**
     * Hides loading and passes the message to the pay tracker when one is registered.
     */
    private void showError(String msg) {
        dismissLoading();
        if (DateUtils.getPayTracker() != null) {
            DateUtils.getPayTracker().onPayInfoError(eventTag, msg);
        }
    }

    @Override
    public void onClick(View view) {
        // Compares view identity to route the shared click listener.
        if (view == confirmButton) {
            onConfirmClicked();
        } else if (view == customerServiceView) {
            DateUtils.getCustomerService().onOpen(activity);
        }
    }

    /**
     * 跟踪选择的支付方式
     *
     * @param payName 支付方式名
     */
    private void trackPayChannel(String payName) {
        // Sends one event string, such as "支付方式：" followed by the channel name, to both analytics
        // sinks.
        String eventValue = "支付方式：" + payName;
        ActivityUtils.onEvent(getActivity(), "v1024_pay", eventValue);
        PayTracker.onEvent("v1024_pay", eventValue);
    }

    @Override
    public void onPaySuccess(String paymentId, Purchase purchase, GmProductDetails details) {
        this.purchase = purchase;
        finishPaySuccess();
        if (DateUtils.getPayTracker() != null) {
            DateUtils.getPayTracker().onPaySuccess(eventTag);
            DateUtils.getPayTracker().onPaySucceeded(eventTag, paymentId, purchase, details);
        }
    }

    @Override
    public void onPayFailed(String err) {
        showFailDialog(err);
        if (DateUtils.getPayTracker() != null) {
            DateUtils.getPayTracker().onPayFailed(eventTag, err);
        }
    }

    @Override
    public void onPayCancel() {
        onCancelNoop();
        if (DateUtils.getPayTracker() != null) {
            DateUtils.getPayTracker().onPayCancelled(eventTag);
        }
    }

    /**
     * Always returns RESULT_OK, and "pay_status" tells the outcome apart. Status 2 adds the order
     * JSON, the purchase when present, and product data only when the product has one-time
     * purchase offer details.
     */
    private void finishWithResult(int status) {
        Intent result = new Intent();
        if (status == 2) {
            result.putExtra("pay_order_data", GsonUtils.toJson(payOrderModel));

            if (skuDetails != null && skuDetails.getOneTimePurchaseOfferDetails() != null) {
                result.putExtra("pay_sku_data", GsonUtils.toJson(ProductDetailsConverter.convert(skuDetails)));
            }
            if (purchase != null) {
                result.putExtra("pay_purchase_data", GsonUtils.toJson(purchase));
            }
            if(h5PayPending){
                result.putExtra("pay_web_data", payMark);
                h5PayPending = false;
            }
        }
        result.putExtra("pay_status", status);

        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, result);
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int status = data.getIntExtra("pay_status", -1);
                if (status != -1) {
                    if (status == 2) {
                        finishPaySuccess();
                    } else {
                        onPayFailed("h5支付失败");
                    }
                }
            }
        }
        h5PayPending = false;
    }
}
