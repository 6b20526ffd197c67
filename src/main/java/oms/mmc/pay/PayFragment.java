/*
 * Hosts a payment screen: it reads the pay parameters from its arguments, requests order details
 * from a server, shows the product and prices, lets the user pick a payment option and starts it
 * through MMCPayController, then hands the outcome to the host activity. onCreate validates the
 * parameters and builds the controller and the Alipay, WeChat and UnionPay APIs; onViewCreated
 * then binds views, requests the order and merges server-side pay options with those APIs, in that
 * order. The payState field is shared state: the payWith methods set it to 1004, the controller
 * callbacks set 1001, 1002 or 1003, the pay button branches on it, and setResultAndFinish passes
 * it to the activity as the result code. A WeChat payment left in progress is queried again on
 * resume once setWaitingResume has been called.
 */
package oms.mmc.pay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import alipay.AlipayApi;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import backpress.BackPressListener;

import channel.ChannelConfig;

import com.velviria.base.http.HttpRequest;

import httpclient.HttpCallback;
import httpclient.HttpClient;

import httperror.HttpError;

import java.util.List;

import loading.LoadingHelper;

import app.fortune2.OnlineParams;

import oms.mmc.R;
import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.pay.prize.MMCPrizeActivity;
import oms.mmc.util.DebugConfig;
import oms.mmc.util.DeviceUtils2;
import oms.mmc.util.KeyValueStore;
import oms.mmc.util.RemoteConfigHelper;
import oms.mmc.util.TimeUtils;
import oms.mmc.util.UrlBuilder;
import oms.mmc.widget.ChannelUnavailableDialog;

import order.OrderApi;

import org.json.JSONException;
import org.json.JSONObject;

import payapi.ApiClient;
import payapi.CharCodeUtils;

import unionpay.UnionPayApi;

import wechat.WechatApi;

/**
 * Implements the controller's pay callbacks, so onPaySuccess, onPayPending and onPayError update
 * payState and the screen; the back-press hook writes the activity result before leaving.
 */
public class PayFragment extends BaseFragment implements MMCPayController.PayCallback, BackPressListener {
    /**
     * Tag passed to DebugConfig.log when a payment SDK class is missing from the classpath.
     */
    public static final String logTag = "b";

    /**
     * Request code for the phone-state permission request in startSelectedPay, matched in
     * onPermissionResult; it is also passed when opening the prize screen, whose return
     * onActivityResult recognises by resultCode instead.
     */
    public static int permissionRequestCode = 10000;

    protected MMCPayController payController;
    /**
     * Index into onLineParamsList; it starts at the first option and is updated by the adapter's
     * selection listener. startSelectedPay and checkPendingOrderOnResume read it with get, so it
     * must stay within the list.
     */
    protected int selectedIndex = 0;        //被选中的支付方式
    /**
     * Built in initData before initListeners hands it to the adapter; it stays null until then,
     * which checkPendingOrderOnResume tests for.
     */
    protected List<MMCPayOnLineParams> onLineParamsList;
    /**
     * Non-null with a non-empty productId once onCreate passes its checks; otherwise the activity
     * is finished and payController stays null.
     */
    protected PayIntentParams payParams;

    /**
     * Each API stays null when its flag in payParams is off or its SDK class is not on the
     * classpath; startSelectedPay skips a payment whose API is null.
     */
    protected AlipayApi alipayApi;
    protected WechatApi wechatApi;
    protected UnionPayApi unionPayApi;

    //是否全屏模式
    protected boolean isFullScreen = false;

    protected LoadingHelper loadingHelper;
    /**
     * Shown only by payWithBraraTra; all three pay callbacks pass it to loadingHelper.dismiss.
     */
    protected ProgressDialog orderProgressDialog;

    //外层布局
    protected ListView choiceListView;    //支付方式选项的容器
    protected ChoiceAdapter onLineAdapter;
    protected View proDetailLayout; // 商品详情的布局

    protected View loadLayout;            //支付进度显示布局的引用
    protected View successLayout;        //支付成功显示布局的引用
    protected Button payButton;            //是从TextView,还是Button?
    protected TextView debugInfoView;
    protected TextView productNameView;    //商品名称
    protected TextView productNumberView;//商品数量
    protected TextView productMoneyView;//商品金额
    protected TextView prizeButton; //中桌代金券
    /**
     * Shown by showOrderDetail when no originalPrice is given; the second layout is shown instead
     * when one is.
     */
    private View productMoneyLayout;    //商品金额

    private View productMoneyLayout2;    //商品金额2

    protected TextView timeTipView; // 优惠时间提示
    protected TextView countTimeView; // 优惠倒计时
    protected TextView originalPriceView; // 原价
    protected TextView timeLimitPriceView; // 限时优惠后的价格

    protected View prizeLayout; // 中奖优惠券布局
    protected TextView couponPriceView; // 中奖优惠券的优惠价

    protected TextView finalPriceView; // 最终的支付金额

    protected TextView successProductName;    //购买成功的商品名称

    // 选择后的中奖券名称
    private String prizeName;

    // 倒计时
    private CountDownTimer countDownTimer;
    /**
     * Prevents a second timer when showOrderDetail runs again, for example after a coupon is
     * chosen and the order is requested once more.
     */
    private boolean countDownStarted = false;

    /**
     * 支付状态：1001成功，1002待确认，1003失败，1004支付中；初始为失败状态
     */
    protected int payState = 1003;

    // 用于标记是否支付未完成，然后onResume的时候重新去校验
    protected boolean waitingResume = false;

    /**
     * The whole Intent is stored under the params key; onCreate reads the Intent back and then the
     * PayIntentParams extra under the same key. With a null intent no arguments are set, so
     * onCreate finishes the activity.
     */
    public static PayFragment newInstance(Intent intent) {
        PayFragment fragment = new PayFragment();
        Bundle args = new Bundle();
        if (intent != null) {
            args.putParcelable("com_velviria_pay_intent_params", intent);
            fragment.setArguments(args);
            return fragment;
        }
        return fragment;
    }

    /**
     * getActivity returns null once the fragment is detached, so late callbacks do nothing here.
     */
    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        onPermissionResult(requestCode, grantResults);
    }

    /**
     * Only the phone-state request is handled: a first grant result of 0 (PERMISSION_GRANTED)
     * continues with UnionPay, while a denial or an empty result array goes to the loading helper.
     */
    private void onPermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                payWithUnionPay();
            } else {
                loadingHelper.onPermissionDenied();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.com_velviria_pay_activity_main, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // payController is null when onCreate finished the activity for bad arguments; binding
        // views then would read a null payParams.
        if (payController == null) {
            return;
        }
        // Order matters: initViews finds the views requestOrderInfo writes to, initData builds
        // onLineParamsList, and initListeners hands that list to the adapter.
        initViews(view);
        initData();
        initListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

        // Each missing piece (arguments, wrapped Intent, params, productId) ends setup early and
        // finishes the host, so payController is never created.
        if (arguments == null) {
            finishActivity();
            return;
        }

        Intent intent = arguments.getParcelable("com_velviria_pay_intent_params");
        if (intent == null) {
            finishActivity();
            return;
        }

        payParams = intent.getParcelableExtra("com_velviria_pay_intent_params");
        if (payParams == null) {
            finishActivity();
            return;
        }

        // 校验商品id是否为空
        if (TextUtils.isEmpty(payParams.productId)) {
            finishActivity();
            return;
        }

        RemoteConfigHelper.initRemoteConfig(getActivity());
        isFullScreen = UrlBuilder.getWindowFlags(getActivity()) != 0;
        // The controller must exist before initPaySdks, which asks it to create each SDK API and
        // registers the order-id listener on it.
        payController = new MMCPayController(getActivity(), this);

        loadingHelper = new LoadingHelper(getActivity());
        initPaySdks();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves payParams itself rather than the wrapping Intent; restoreParams reads it back from
        // the same key.
        outState.putParcelable("com_velviria_pay_intent_params", payParams);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择中奖券后返回
        if (resultCode == 10001) {
            // Result code 10001 marks a return from the prize screen: the chosen prize id and name
            // are stored and the order is requested again, so showOrderDetail can show the coupon
            // price. Any other result is forwarded to the controller.
            payParams.prizeId = data.getStringExtra("prize");
            prizeName = data.getStringExtra("prize_name");
            requestOrderInfo();
        } else {
            payController.onActivityResult(requestCode, resultCode, data);
        }
    }

    //==================自定义方法==================//
    public void restoreParams(Bundle savedInstanceState) {
        // Counterpart to onSaveInstanceState: it expects the bundle that method wrote and replaces
        // payParams directly.
        payParams = savedInstanceState.getParcelable("com_velviria_pay_intent_params");
    }

    private void initViews(View v) {
        choiceListView = (ListView) v.findViewById(R.id.com_velviria_pay_choice_listview);
        proDetailLayout = (LinearLayout) v.findViewById(R.id.com_velviria_pay_pro_detail);

        loadLayout = (LinearLayout) v.findViewById(R.id.com_velviria_pay_load_layout);
        successLayout = (LinearLayout) v.findViewById(R.id.com_velviria_pay_suc_layout);
        payButton = (Button) v.findViewById(R.id.com_velviria_pay_button);
        debugInfoView = (TextView) v.findViewById(R.id.com_velviria_pay_duct_debug_info);
        // Hidden by default; requestOrderInfo shows it only in debug mode or against the test
        // server.
        debugInfoView.setVisibility(View.GONE);

        productNameView = (TextView) v.findViewById(R.id.com_velviria_pay_duct_name);
        productMoneyLayout = (LinearLayout) v.findViewById(R.id.com_velviria_pay_duct_money_layout);
        productNumberView = (TextView) v.findViewById(R.id.com_velviria_pay_duct_number);
        productMoneyView = (TextView) v.findViewById(R.id.com_velviria_pay_duct_money);
        prizeButton = (TextView) v.findViewById(R.id.com_velviria_prize_button);

        productMoneyLayout2 = (RelativeLayout) v.findViewById(R.id.com_velviria_pay_duct_money_layout2);
        timeTipView = (TextView) v.findViewById(R.id.com_velviria_pay_tv_time_tip);
        countTimeView = (TextView) v.findViewById(R.id.com_velviria_pay_tv_count_time);
        originalPriceView = (TextView) v.findViewById(R.id.com_velviria_pay_tv_original_price);
        timeLimitPriceView = (TextView) v.findViewById(R.id.com_velviria_pay_tv_time_limit_price);

        prizeLayout = v.findViewById(R.id.com_velviria_pay_prize_layout);
        couponPriceView = (TextView) v.findViewById(R.id.com_velviria_pay_tv_coupon_price);

        finalPriceView = (TextView) v.findViewById(R.id.com_velviria_pay_tv_final_price);

        successProductName = (TextView) v.findViewById(R.id.com_velviria_pay_suc_pro_name);

        // The flag and all three ids must be present; otherwise the prize button keeps the
        // visibility set in the layout.
        if (payParams.prizeEnabled && payParams.userId != null && payParams.extraId != null && payParams.productId != null) {
            prizeButton.setVisibility(View.VISIBLE);
        }

        // 默认显示商品详情布局
        proDetailLayout.setVisibility(View.VISIBLE);
        // 两个商品布局不显示
        productMoneyLayout.setVisibility(View.GONE);
        // Both price layouts start hidden; showOrderDetail reveals one of them once the order
        // arrives.
        productMoneyLayout2.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        loadLayout.setVisibility(View.GONE);

    }

    /**
     * The order request is asynchronous, so the option list below is built while it is still
     * pending.
     */
    protected void initData() {
        //请求订单信息
        requestOrderInfo();
        //初始化支付选项列表,从支付宝、微信、银联获取默认选项，同时从服务器获取支持的支付选项
        onLineParamsList = MMCPayOnLineParams.mergeOnLineParams(
                MMCPayOnLineParams.fetchOnLineParams(getActivity(), payParams.onlineParamsConfig),
                alipayApi, wechatApi, unionPayApi);
    }

    protected void initListeners() {
        // The adapter is both the list's data source and its item-click listener; its selection
        // callback only records the index, and payment starts from the pay button.
        onLineAdapter = new ChoiceAdapter(getActivity(), onLineParamsList);
        onLineAdapter.setOnSelectedListener(new ChoiceAdapter.Listener() {
            @Override
            public void onSelected(int index) {
                selectedIndex = index;
            }
        });
        choiceListView.setOnItemClickListener(onLineAdapter);
        choiceListView.setAdapter(onLineAdapter);
        // One listener serves both buttons and tells them apart by identity.
        View.OnClickListener onClickListener = new PayClickListener();
        payButton.setOnClickListener(onClickListener);
        prizeButton.setOnClickListener(onClickListener);
    }

    //检测支付结果
    @Override
    public void onResume() {
        super.onResume();
        // waitingResume is set from outside through setWaitingResume; without it a resume performs
        // no check.
        if(waitingResume) {
            checkPendingOrderOnResume();
        }
    }

    protected void checkPendingOrderOnResume() {
        // Cleared first, so each setWaitingResume triggers at most one check.
        waitingResume = false;
        if(onLineParamsList != null) {
            if(onLineParamsList.size() <= 0) {
                return;
            }

            // 目前仅支持微信的轮训
            final MMCPayOnLineParams pay_param = onLineParamsList.get(selectedIndex);
            // Only a WeChat option (type "2") still in progress (1004) is queried; a payment that
            // already reported success, pending or error is left alone.
            if(TextUtils.equals(pay_param.type, "2") && (payState == 1004)) {
                checkWechatOrder();
            }
        }
    }

    protected void startSelectedPay() {
        // Assumes onLineParamsList is non-empty and selectedIndex is in range; the pay button
        // calls this only after its payState, channel and serviceId checks.
        final MMCPayOnLineParams pay_param = onLineParamsList.get(selectedIndex);
        if (DebugConfig.debug) {
            Toast.makeText(getActivity(), pay_param.name, Toast.LENGTH_SHORT).show();
        }

        // type "2" is WeChat, "3" UnionPay and "4" BraraTra; any other value goes to Alipay. type
        // must be non-null, because equals is called on it.
        if (pay_param.type.equals("2")) {
            if (wechatApi != null) {
                payWithWechat();
            }
        } else if (pay_param.type.equals("3")) {
            if (unionPayApi != null) {
                try {
                    // From API level M, when the params ask for it and READ_PHONE_STATE is not
                    // granted (checkSelfPermission returns nonzero), the permission is requested
                    // and this method returns early; onPermissionResult continues from there. Any
                    // exception in the check falls through to paying directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && payParams.requestPhonePermission
                            && ContextCompat.checkSelfPermission(getActivity(),
                            "android.permission.READ_PHONE_STATE")
                            != 0) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{"android.permission.READ_PHONE_STATE"},
                                permissionRequestCode);
                        return;
                    }
                } catch (Exception e) {}
                payWithUnionPay();
            }
        } else if(pay_param.type.equals("4")) {
            // Needs no API object; payWithBraraTra shows its own progress dialog as well.
            payWithBraraTra();
        } else {
            if (alipayApi != null) {
                payWithAlipay();
            }
        }

        // Runs after every branch except the permission-request return above.
        showLoading();
    }

    // 加载指示器显示
    protected void showLoading() {
        // Swaps the detail view for the progress view; handlePayResult restores the detail view
        // when the user stays on this screen.
        proDetailLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        loadLayout.setVisibility(View.VISIBLE);
    }

    // 获取订单信息
    protected void requestOrderInfo() {
        // The debug text is refreshed on every call, including retries and the request made after
        // choosing a coupon.
        boolean isDebug = DebugConfig.debug;
        boolean isTestServer = CharCodeUtils.isTestServer();
        if (isDebug || isTestServer) {
            debugInfoView.setVisibility(View.VISIBLE);
            String apiString = "当前支付接口:" + (isTestServer ? "测试接口" : "正式接口");
            String debugString = "当前应用Log状态L.debug:" + (isDebug ? "true" : "false");
            String debugInfoString = "此调试信息在正式环境会自动隐藏\n" + apiString + "\n" + debugString;
            debugInfoView.setText(debugInfoString);
        }

        // The local name is shown at once and may be replaced in showOrderDetail by the server's
        // name.
        if (!TextUtils.isEmpty(payParams.productName)) {
            String productInfo = getString(R.string.com_velviria_pay_act_product_name) + payParams.productName;
            productNameView.setText(productInfo);
        }

        // This dialog is dismissed only in the callbacks below, and not when they return early
        // because the activity is finishing.
        final ProgressDialog dialog = loadingHelper.showProgress(R.string.com_velviria_pay_order_info_request);

        // 重新请求订单信息
        String url = CharCodeUtils.getOrderUrl();
        // Server orders use a separate endpoint; their response also fills serviceId and orderCode
        // through applyOrderInfo.
        if (PayIntentParams.isServerOrder(payParams)) {
            url = CharCodeUtils.getServerOrderUrl();
        }

        OrderApi.requestOrder(getActivity(), url, payParams, new OrderApi.Callback() {
            @Override
            public void onSuccess(OrderApi.OrderInfo orderInfo) {
                // 如果当前的Activity 已经是销毁状态，那么就不执行下面的代码
                if (UrlBuilder.isActivityFinishing(getActivity())) {
                    return;
                }

                loadingHelper.dismiss(dialog);
                showOrderDetail(orderInfo);
            }

            @Override
            public void onError(String message) {
                // 如果当前的Activity 已经是销毁状态，那么就不执行下面的代码
                if (UrlBuilder.isActivityFinishing(getActivity())) {
                    return;
                }

                loadingHelper.dismiss(dialog);
                // On error the loading helper gets a retry action that repeats this whole request,
                // including a new progress dialog.
                bindRetryClick();
                Toast.makeText(getActivity(), R.string.com_velviria_pay_retry_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void bindRetryClick() {
        loadingHelper.setRetryListener(new LoadingHelper.OnRetryClickListener() {
            @Override
            public void onClick() {
                requestOrderInfo();
            }
        });
    }

    // 显示订单详情
    private void showOrderDetail(OrderApi.OrderInfo orderInfo) {
        // Server-order values are written into payParams before anything is shown, so later pay
        // and check requests send the server's serviceId.
        if (PayIntentParams.isServerOrder(payParams)) {
            // 用服务端返回的订单信息更新支付参数
            applyOrderInfo(orderInfo);
        }

        // Layout 2 is chosen whenever an original price is supplied, even "0"; layout 1 otherwise.
        int layoutType = 1;
        if (!TextUtils.isEmpty(payParams.originalPrice)) {
            layoutType = 2;
        }

        String text1 = getString(R.string.com_velviria_pay_act_product_name);
        String text2 = getString(R.string.com_velviria_pay_act_product_num);
        String text3 = getString(R.string.com_velviria_pay_act_product_money);

        if (layoutType == 2) {
            // 显示商品详情布局2（新的布局）
            productMoneyLayout2.setVisibility(View.VISIBLE);

            String productInfo;
            // useLocalProductName picks the caller's name over the one the server returned.
            if (payParams.useLocalProductName) {
                // 强行处理
                productInfo = text1 + payParams.productName;
            } else {
                // 以服务器为主
                productInfo = text1 + orderInfo.productName;
            }

            productNameView.setText(productInfo);

            // 没有中奖优惠价时不显示
            if (TextUtils.isEmpty(payParams.couponPrice)) {
                prizeLayout.setVisibility(View.GONE);
            } else {
                // 显示中奖信息
                prizeLayout.setVisibility(View.VISIBLE);
                couponPriceView.setText(payParams.couponPrice);
            }

            // 原价格
            String textValue = getString(R.string.com_velviria_pay_act_original_price, payParams.originalPrice);
            originalPriceView.setText(textValue);
            // 加横线
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // A "0" original price is hidden with INVISIBLE, which keeps its space in the layout.
            if ("0".equals(payParams.originalPrice)) {
                originalPriceView.setVisibility(View.INVISIBLE);
            }

            // 限时优惠价格
            textValue = getString(R.string.com_velviria_pay_act_time_limit_price, orderInfo.price);
            // The formatted strings go through Html.fromHtml, so the string resources may wrap the
            // price in markup.
            timeLimitPriceView.setText(Html.fromHtml(textValue));

            String result;
            // The coupon price wins only when the server returned one and a prize is selected:
            // with price "30", prizePrice "25" and a prizeId, the final price shows 25; without a
            // prizeId it shows 30.
            if (TextUtils.isEmpty(orderInfo.prizePrice) || TextUtils.isEmpty(payParams.prizeId)) {
                // 选中的奖券是空的，或者服务器没有返回中奖价格，那么就用服务器返回的金额
                result = orderInfo.price;
            } else {
                result = orderInfo.prizePrice;
            }

            // 最终价格
            textValue = getString(R.string.com_velviria_pay_act_final_price, result);
            finalPriceView.setText(Html.fromHtml(textValue));

            // 开始倒计时，判断显示出来的时间
            OnlineParams onlineParams = OnlineParams.getInstance();
            // The online param defaults to "true"; Boolean.parseBoolean treats any other value as
            // false and hides both countdown views, while the timer below still runs.
            boolean boo = Boolean.parseBoolean(onlineParams.getParam("show_mmc_pay_count_time", "true"));
            if (!boo) {
                timeTipView.setVisibility(View.INVISIBLE);
                countTimeView.setVisibility(View.INVISIBLE);
            }

            if (!countDownStarted) {
                countDownStarted = true;
                // The value is in minutes, default 15: 15 * 60 * 1000 = 900000 ms, ticking every
                // 1000 ms. It must parse as an int, and the product is computed in int, so values
                // above 35791 minutes overflow before widening to long.
                String paramTime = onlineParams.getParam("mmc_pay_count_time", "15").trim();
                int countDownTime = Integer.parseInt(paramTime);
                countDownTimer = new CountDownTimer(countDownTime * 60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division truncates: 899500 ms left gives 899 seconds for
                        // TimeUtils.formatSeconds.
                        int secondsTime = (int) (millisUntilFinished / 1000);
                        String formatSeconds = TimeUtils.formatSeconds(secondsTime);
                        countTimeView.setText(formatSeconds);
                    }

                    @Override
                    public void onFinish() {
                        countTimeView.setText("00:00");
                    }
                }.start();
            }
        } else {
            // 显示商品详情布局1（旧的布局）
            productMoneyLayout.setVisibility(View.VISIBLE);

            String productInfo;
            if (payParams.useLocalProductName) {
                // 强行处理
                productInfo = text1 + payParams.productName;
            } else {
                // 以服务器为主
                productInfo = text1 + orderInfo.productName;
            }

            productNameView.setText(productInfo);
            // In this layout the product count always comes from the server order.
            productInfo = text2 + orderInfo.productCount;
            productNumberView.setText(productInfo);

            if (payParams.hidePrice) {
                productMoneyView.setVisibility(View.GONE);
            } else {

                SpannableStringBuilder builder = new SpannableStringBuilder(text3);

                // Same rule as the final price in layout 2: without both a server prize price and
                // a selected prizeId, the price is shown alone in orange at 25dp; otherwise it is
                // struck through, followed by four spaces and the prize price in that style.
                if (TextUtils.isEmpty(orderInfo.prizePrice) || TextUtils.isEmpty(payParams.prizeId)) {
                    //还是使用原价
                    UrlBuilder.appendSpan(builder, orderInfo.price, new ForegroundColorSpan(0xFFFF6900), new AbsoluteSizeSpan(25, true));
                } else {
                    //使用中奖券后的价格
                    UrlBuilder.appendSpan(builder, orderInfo.price, new StrikethroughSpan());
                    builder.append("    ");
                    UrlBuilder.appendSpan(builder, orderInfo.prizePrice, new ForegroundColorSpan(0xFFFF6900), new AbsoluteSizeSpan(25, true));

                    //显示已选择的中奖券
                    if (!TextUtils.isEmpty(prizeName)) {
                        // prizeName is set only in onActivityResult, so the label changes only
                        // after a coupon was picked on the prize screen.
                        prizeButton.setText("已选择：" + prizeName);
                        prizeButton.setTextColor(0xFFFF6900);
                    }
                }
                productMoneyView.setText(builder);
            }
        }
    }

    /**
     * Called only for server orders; it overwrites serviceId, orderCode and productName with the
     * server's values.
     */
    private void applyOrderInfo(OrderApi.OrderInfo orderInfo) {
        payParams.serviceId = orderInfo.serviceId;
        payParams.orderCode = orderInfo.orderCode;
        payParams.productName = orderInfo.productName;

        // An existing serviceContent is kept; otherwise one is built from the ids, including the
        // serviceId just copied from the server. A JSONException is only printed, and the content
        // then holds whichever keys were put before it.
        if (payParams.serviceContent == null) {
            // 没有ServiceContent时，打包一个
            JSONObject object = new JSONObject();
            try {
                object.put("product_id", payParams.productId);
                object.put("server_id", payParams.serviceId);
                object.put("online_server_id", payParams.onlineServerId);
                object.put("online_order_id", payParams.onlineOrderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            payParams.serviceContent = new MMCPayController.ServiceContent(1, object.toString());
        }
    }

    // 微信支付
    protected void payWithWechat() {
        // Setting 1004 before startPay makes the pay button ignore presses and marks the payment
        // as in progress for checkPendingOrderOnResume.
        payState = 1004;
        ApiClient.markWechatPay(getActivity());
        // payFlow is a static field on MMCPayController, so it is shared by every controller; it
        // is set before startPay is called.
        MMCPayController.payFlow = MMCPayController.MMCPayFlow.WECHAT;
        payController.startPay(getActivity(), payParams);
    }

    // 银联支付
    protected void payWithUnionPay() {
        // Reached either directly from startSelectedPay or from onPermissionResult after the
        // phone-state permission is granted.
        payState = 1004;
        ApiClient.markUnionPay(getActivity());
        MMCPayController.payFlow = MMCPayController.MMCPayFlow.UNIONPAY;
        payController.startPay(getActivity(), payParams);
    }

    // 支付宝支付
    protected void payWithAlipay() {
        payState = 1004;
        ApiClient.markAlipay(getActivity());
        MMCPayController.payFlow = MMCPayController.MMCPayFlow.ALIPAY;
        payController.startPay(getActivity(), payParams);
    }

    // 鬼谷卡号支付
    protected void payWithBraraTra() {
        payState = 1004;
        ApiClient.markBraraTra(getActivity());
        // Only BraraTra shows this dialog. The pay callbacks dismiss whatever orderProgressDialog
        // holds.
        orderProgressDialog = loadingHelper.showProgress(R.string.com_velviria_pay_order_paying);
        MMCPayController.payFlow = MMCPayController.MMCPayFlow.BRARATRA;
        payController.startPay(getActivity(), payParams);
    }

    /**
     * Each SDK is probed with Class.forName before its API is created, so a missing dependency
     * leaves that field null instead of failing; the three flags are checked independently.
     */
    protected void initPaySdks() {
        if (payParams.alipayEnabled) {
            try {
                Class.forName("com.alipay.sdk.app.PayTask");
                alipayApi = payController.createAlipayApi(getActivity());
            } catch (ClassNotFoundException e) {
                alipayApi = null;
                DebugConfig.log(logTag, "没有引入支付宝支付的SDK\ncompile 'com.alipay:msp:15.1.3:sdk'\ncompile 'com.taobao:utdid:1.0.0'");
            }
        }
        if (payParams.wechatEnabled) {
            try {
                //没有加入微信的支付包
                Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
                wechatApi = payController.createWechatApi(getActivity());
            } catch (ClassNotFoundException e) {
                wechatApi = null;
                DebugConfig.log(logTag, "没有引入微信支付的SDK\ncompile 'com.tencent:mmsdk:1.8'");
            }
        }
        if (payParams.unionPayEnabled) {
            try {
                Class.forName("com.unionpay.UPPayAssistEx");
                unionPayApi = payController.createUnionPayApi(getActivity());

            } catch (ClassNotFoundException e) {
                DebugConfig.log(logTag, "没有引入银联支付的SDK\ncompile 'com.union:biiiling:3.3.5'");
                unionPayApi = null;
            }
        }
        // The listener is registered only when at least one SDK loaded. A BraraTra-only setup never
        // registers it.
        if (unionPayApi != null || alipayApi != null || wechatApi != null) {
            payController.setOrderIdListener(new OrderIdCallback());
        }
    }

    @Override
    public void onDestroy() {
        // Releases the controller, stops the countdown and cancels requests tagged with this
        // fragment, which includes the WeChat order check; the coupon-consume request is enqueued
        // without a tag.
        super.onDestroy();
        if (payController != null) {
            payController.release();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (getActivity() != null) {
            HttpClient.forContext(getActivity()).cancelByTag(this);
        }
    }

    // 执行结果接口
    @Override
    public void onPaySuccess(String product, String service, MMCPayController.ServiceContent content) {
        // Reached from the controller or from a successful WeChat order check; payState becomes
        // 1001 before setResultAndFinish uses it as the result code.
        payState = 1001;
        //成功,关闭Activity 以及加载层
        loadingHelper.onPaySucceeded();
        // orderProgressDialog is null here unless a BraraTra payment ran.
        loadingHelper.dismiss(orderProgressDialog);

        if (!TextUtils.isEmpty(payParams.prizeId)) {
            // 使用了中奖券，消耗掉
            consumePrizeCoupon();
        }

        finishWithResult();
    }

    @Override
    public void onPayPending(String product, String service, MMCPayController.ServiceContent content) {
        // Pending and error both go through handlePayResult; they differ only in the payState
        // handed to the activity.
        payState = 1002;
        //待确认
        loadingHelper.dismiss(orderProgressDialog);
        handlePayResult();
    }

    @Override
    public void onPayError(String product, String service, MMCPayController.ServiceContent content) {
        payState = 1003;
        //支付错误
        loadingHelper.dismiss(orderProgressDialog);
        handlePayResult();
    }

    protected void finishWithResult() {
        setResultAndFinish();
        finishActivity();
    }

    // 查询服务器平台收到的支付情况
    protected void checkWechatOrder() {
        // 没有设置订单信息，无法请求查询
        if (TextUtils.isEmpty(payParams.orderId)) {
            return;
        }

        // 查单逻辑
        final ProgressDialog dialog = loadingHelper.showProgress(R.string.com_velviria_pay_order_check);
        String url = CharCodeUtils.getCheckUrl(payParams.checkUrlKey);
        new StringBuilder().append("[WXPay] [Check] 微信支付校验订单URL : ").append(url);

        // The query sends the app key, the order id saved by OrderIdCallback, and the product and
        // service ids; orderId is non-empty because of the check above.
        final HttpRequest request = new HttpRequest.Builder(url)
                .setRetryPolicy(7000, 2, 1.0f)
                .setMethod(1)
                .addParam("appkey", CharCodeUtils.getAppKey())
                .addParam("ordersn", payParams.orderId)
                .addParam("product_id", payParams.productId)
                .addParam("service_id", payParams.serviceId)
                .build();

        new StringBuilder().append("订单号 : ").append(payParams.orderId);
        // Tagged with this fragment so onDestroy cancels it if the screen closes first.
        HttpClient.forContext(getActivity()).enqueueWithTag(request, new HttpCallback<String>() {
            private AmuletCodeHelper.Result result;

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(HttpError error) {
                // A failure only records the failure result and closes the dialog; payState stays
                // 1004, so the pay button keeps ignoring presses until another callback changes
                // it.
                result = AmuletCodeHelper.failureResult();
                loadingHelper.dismiss(dialog);
            }

            @Override
            public void onSuccess(String s) {
                result = AmuletCodeHelper.parseResult(s);
                loadingHelper.dismiss(dialog);

                // Only a success result acts; any other parsed result leaves the screen and
                // payState unchanged.
                if (result.isSuccess()) {
                    // 请求了之后，返回的数据有成功状态
                    onPaySuccess(payParams.productId, payParams.serviceId, payParams.serviceContent);
                }
            }
        }, this);
    }

    protected void handlePayResult() {
        // 有在线订单号时直接返回结果，否则回到支付列表
        String requestId = payParams.onlineOrderId;
        // A non-empty onlineOrderId returns the current payState (1002 or 1003) and closes;
        // otherwise the detail view comes back so the user can pay again, since the pay button
        // accepts both states.
        if (!TextUtils.isEmpty(requestId)) {
            setResultAndFinish();
            finishActivity();
        } else {
            proDetailLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            loadLayout.setVisibility(View.GONE);
            loadingHelper.onPayFailed();
        }
    }

    protected void setResultAndFinish() {
        // Only sets the result; callers finish the activity afterwards. The result code is
        // payState itself, and the extras carry the possibly updated payParams under the same key
        // used for input.
        Intent result = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com_velviria_pay_intent_params", payParams);
        result.putExtras(bundle);
        if (getActivity() != null) {
            getActivity().setResult(payState, result);
        }
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent evt) {
        return super.onFragmentKeyDown(keyCode, evt);
    }

    public class OrderIdCallback implements MMCPayController.OrderIdListener {
        @Override
        public void saveOrderId(String orderId, int payType) {
            // The id is persisted under "last_order_id" and kept in payParams, where
            // checkWechatOrder reads it; payType is not used.
            KeyValueStore.putLegacy(getActivity(), "last_order_id", orderId);
            payParams.orderId = orderId;
        }
    }

    // 消耗已使用的中奖券
    private void consumePrizeCoupon() {
        // Sent after a successful payment that used a coupon; neither outcome changes the screen
        // or the activity result.
        String url = CharCodeUtils.getPrizeUrl();
        final HttpRequest request = new HttpRequest.Builder(url)
                .setRetryPolicy(7000, 2, 1.0f)
                .setMethod(1)
                .addParam("prizeid", payParams.prizeId)
                .addParam("userid", payParams.userId)
                .addParam("devicesn", DeviceUtils2.getDeviceSn(getActivity()))
                .addParam("type", 0)
                .build();

        // Enqueued without the fragment tag, unlike the order check.
        HttpClient.forContext(getActivity()).enqueue(request, new HttpCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(HttpError error) {
                new StringBuilder().append("消耗优惠券失败：").append(error.getErrorMessage());
            }

            @Override
            public void onSuccess(String s) {
                new StringBuilder().append("消耗优惠券成功：").append(s);
            }
        });
    }

    // 支付按钮与中奖券按钮的点击处理
    public class PayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == payButton) {
                // payState starts at 1003, so the first press starts a payment.
                switch (payState) {
                    // 支付中，不处理
                    case 1004:
                        break;
                    case 1002:
                    case 1003:
                        // A disabled channel shows a dialog and starts nothing, whatever the
                        // previous result was.
                        if (!ChannelConfig.isEnabled(getActivity())) {
                            ChannelUnavailableDialog channel = new ChannelUnavailableDialog(getActivity(), R.style.OMSMMCDialog);
                            channel.show();
                            return;
                        }

                        // 服务id不为空时才发起支付
                        if (!TextUtils.isEmpty(payParams.serviceId)) {
                            startSelectedPay();
                        }
                        break;
                    // After success a press just hands back the result and closes, as onPaySuccess
                    // already does.
                    case 1001:
                        //支付成功，返回结果并关闭Activity
                        setResultAndFinish();
                        finishActivity();
                        break;
                }
            } else if (v == prizeButton) {
                // Opens the prize screen with the current params; its return with result code
                // 10001 is handled in onActivityResult.
                Intent intent = new Intent(getActivity(), MMCPrizeActivity.class);
                intent.putExtra("com_velviria_pay_intent_params", payParams);
                startActivityForResult(intent, permissionRequestCode);
            }
        }
    }

    /**
     * Writes the current payState and params as the activity result before returning false.
     */
    public boolean onBackPressedHandled() {
        setResultAndFinish();
        return false;
    }

    // 此函数的意义 : 相当于一个标记，用于onResume的时候去做进一步检查
    public void setWaitingResume() {
        // checkPendingOrderOnResume clears this again on the next resume.
        waitingResume = true;
    }
}
