/*
 * Base activity that shows a four-item purchase dialog, turns the chosen items into a combo number
 * from 1 to 15, and passes that combo with payment parameters to the LorneToPayManager created in
 * onCreate. Payment outcomes come back through the manager's callback. A success builds position
 * records, and an order result builds analytics records; both reach saveRecords. saveRecords
 * uploads the records, then fetches the order list, retrying once on its own before asking the
 * user to retry or contact customer service. Subclasses shape the parameters in buildPaymentParams
 * and can react through onPayFailed and onOrderReady. Results of launched screens reach the
 * manager only because onActivityResult forwards them.
 */
package com.velviria.lorneto.pass.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.lorneto.ChartDefaults;
import api.ListCallback;
import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.bean.LorneToRecordModel;
import com.velviria.lorneto.lib_base.impl.CommonData;
import com.velviria.lorneto.lib_base.order.LorneToPayManager;
import com.velviria.lorneto.lib_base.order.OrderRecordBuilder;
import com.velviria.lorneto.lib_base.order.PaymentParams;
import com.velviria.lorneto.lib_base.utils.CustomerServiceUtils;
import com.velviria.lorneto.lib_base.utils.OrderRecordUploader;
import com.velviria.lorneto.lib_base.utils.PreferenceUtils;
import com.velviria.lorneto.pass.module.ShareTask;
import com.talvavan.pay.LoadingDialog;
import com.velviria.lorneto.pass.ui.dialog.MultiPayDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.pay.callback.ResultCallback;
import oms.mmc.util.RemoteConfigHelper;

import account.UserSession;
import analysis.AnalysisHelper;
import pay.PayResultCallback;
import tipdialog.RetryTipDialog;
import toast.ToastUtils;

/**
 * 支持适用于定制风水布局支付的活动基类
 */
public abstract class FslpBasePayableActivity extends FslpBaseShareActivity {
    // 默认单项价格
    public static final float[] buyPrices = {20, 20, 20, 20};
    /**
     * Fallback per-item prices, used when the remote price key is empty: vipBuyPrices in the GM
     * version, buyPrices otherwise. They are indexed by dialog item position, so the checked-state
     * array may hold at most four entries.
     */
    public static final float[] vipBuyPrices = {30, 30, 30, 30};

    /**
     * 支付管理-用这个来发起支付请求
     */
    protected LorneToPayManager paymentManager = null;
    /**
     * 商品内容
     */
    private String shopContent = null;
    /**
     * 订单号
     */
    protected String orderId = null;

    public boolean paying = false;

    /**
     * Kept as a field so the delayed retry and the retry dialog can pass the same callback back to
     * fetchOrders; saveRecords replaces it each time an upload succeeds.
     */
    private ListCallback<List<LorneToRecordModel>> recordCallback;
    /**
     * Counts fetch failures: 1 triggers an automatic retry, 2 offers a retry dialog, and 3 or more
     * offers customer service. Only the customer-service dialog sets it back to 0, so a success
     * leaves the value in place.
     */
    private int retryCount;
    /**
     * 标记是否支付成功
     */
    protected boolean[] paidFlags = {false, false};
    /**
     * Set before paying and read by buildAndSaveRecord when a payment succeeds, so it must hold
     * the combo of the payment being confirmed.
     */
    public int selectedCombo;

    @Override
    protected void onTopLeftClick(View v) {
        onBackPressed();
    }

    @Override
    protected ShareTask.ShareParams customizeShareParams(ShareTask.ShareParams shareParams) {
        return null;
    }

    /**
     * Maps four checked states to a combo number by testing each exact pattern: single items give
     * 1 to 4, pairs give 5 to 10, triples give 11 to 14, and anything else (all four or none)
     * gives 15. Example: {true,false,true,false} fails the singles and the first pair test, then
     * matches flags[0] && flags[2] and returns 6. The array needs at least four elements.
     */
    protected int getComboIndex(boolean[] flags) {
        if (flags[0] && !flags[1] && !flags[2] && !flags[3]) return 1;
        if (flags[1] && !flags[0] && !flags[2] && !flags[3]) return 2;
        if (flags[2] && !flags[0] && !flags[1] && !flags[3]) return 3;
        if (flags[3] && !flags[0] && !flags[1] && !flags[2]) return 4;
        if (flags[0] && flags[1] && !flags[2] && !flags[3]) return 5;
        if (flags[0] && flags[2] && !flags[1] && !flags[3]) return 6;
        if (flags[0] && flags[3] && !flags[1] && !flags[2]) return 7;
        if (flags[1] && flags[2] && !flags[0] && !flags[3]) return 8;
        if (flags[1] && flags[3] && !flags[0] && !flags[2]) return 9;
        if (flags[2] && flags[3] && !flags[0] && !flags[1]) return 10;
        if (flags[0] && flags[1] && flags[2] && !flags[3]) return 11;
        if (flags[0] && flags[1] && flags[3] && !flags[2]) return 12;
        if (flags[0] && flags[2] && flags[3] && !flags[1]) return 13;
        if (flags[1] && flags[2] && flags[3] && !flags[0]) return 14;
        return 15;
    }

    protected void showBuyDialog(CommonData.FangXiang fangXiang, final String shopName, float overridePrice, String payTag) {
        // One checked state per direction item. Its length sets how many dialog items are built,
        // so it must not exceed the four fallback prices.
        boolean[] checked = new AnalysisHelper(getApplicationContext()).getFangXiangStates(fangXiang);
        // Stored so startPayment can use it as shopContent when buildPaymentParams leaves that
        // empty.
        this.shopContent = shopName;
        final MultiPayDialog dialog = new MultiPayDialog(getActivity(), R.style.fslp_Zhizhufenxi_Dialog, new MultiPayDialog.MultiPayListener() {
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(R.string.fslp_pay_text1);
        dialog.setMessageText(R.string.fslp_pay_text2);
        dialog.setViewMode(true);

        String[] titles = getResources().getStringArray(R.array.fslp_fangwei_buy_title);
        List<MultiPayDialog.PayItem> items = new ArrayList<MultiPayDialog.PayItem>();
        // Every item gets the same remote price, and the fallback array is used only when the key
        // is empty. Integer.valueOf accepts whole numbers only: "25" gives 25.0, and a non-integer
        // string throws NumberFormatException.
        for (int i = 0; i < checked.length; i++) {
            float price;
            if (getVersionChecker().isGmVersion()) {
                String gmPrice = RemoteConfigHelper.getConfigValue(getActivity(), "fslp_buy_item_gm");
                if (TextUtils.isEmpty(gmPrice)) {
                    price = vipBuyPrices[i];
                } else {
                    price = Integer.valueOf(gmPrice);
                }
            } else {
                String priceStr = RemoteConfigHelper.getConfigValue(getActivity(), "fslp_buy_item");
                if (TextUtils.isEmpty(priceStr)) {
                    price = buyPrices[i];
                } else {
                    price = Integer.valueOf(priceStr);
                }
            }
            MultiPayDialog.PayItem payItem = new MultiPayDialog.PayItem(titles[i], price, checked[i], 0);
            items.add(payItem);
        }
        dialog.setDrawables(getResources().getDrawable(R.drawable.fslp_dinzuoxiang_lock), getResources().getDrawable(R.drawable.fslp_dinzuoxiang_unlock));
        dialog.setItems(items);
        dialog.setPayAmount(overridePrice);
        dialog.setPayTag(payTag);
        // Price for the whole set: the remote value when present, else 90 in the GM version and 64
        // otherwise, parsed the same way as the item prices.
        float finalPrice;
        if (getVersionChecker().isGmVersion()) {
            String allPrice = RemoteConfigHelper.getConfigValue(getActivity(), "fslp_bug_all_gm");
            if (TextUtils.isEmpty(allPrice)) {
                finalPrice = 90;
            } else {
                finalPrice = Integer.valueOf(allPrice);
            }
        } else {
            String allPrice = RemoteConfigHelper.getConfigValue(getActivity(), "fslp_bug_all");
            if (TextUtils.isEmpty(allPrice)) {
                finalPrice = 64;
            } else {
                finalPrice = Integer.valueOf(allPrice);
            }
        }

        // The GM version uses a fixed confirm label and an empty per-item text; other builds read
        // both from resources.
        String confirmText;
        if (getVersionChecker().isGmVersion()) {
            confirmText = "去支付";
        } else {
            confirmText = getResources().getString(R.string.fslp_pay_dialog_confirm_text);
        }

        String itemPayText;
        if (getVersionChecker().isGmVersion()) {
            itemPayText = "";
        } else {
            itemPayText = getResources().getString(R.string.fslp_pay_dialog_item_text);
        }

        dialog.setOverridePrice(finalPrice);
        dialog.setConfirmText(confirmText);
        dialog.setItemPayText(itemPayText);


        dialog.setPayCallback(new MultiPayDialog.PayCallback() {
            @Override
            public void onPay(List<MultiPayDialog.PayItem> items) {
                // Nothing is paid when the dialog passes back no items.
                if (items.isEmpty()) {
                    return;
                }
                // The combo comes from the dialog's checked states, not from the items list. Only
                // combo 15 and the single-item combos 1 to 4 send an analytics event; pairs and
                // triples go to payment without one.
                selectedCombo = getComboIndex(dialog.getCheckedStates());
                if (selectedCombo == 15) {
                    MobclickAgent.onEvent(getApplicationContext(), "tiaozhuan_zhifu");
                } else if (selectedCombo == 1) {
                    MobclickAgent.onEvent(getApplicationContext(), "tiaozhuan_wenchangcaiwei");
                } else if (selectedCombo == 2) {
                    MobclickAgent.onEvent(getApplicationContext(), "tiaozhuan_taohuajiankang");
                } else if (selectedCombo == 3) {
                    MobclickAgent.onEvent(getApplicationContext(), "tiaozhuan_hunbianxiaoren");
                } else if (selectedCombo == 4) {
                    MobclickAgent.onEvent(getApplicationContext(), "tiaozhuan_huohaipocai");
                }
                startPayment(selectedCombo);
            }
        });
        dialog.show();
    }

    /**
     * 开始支付
     *
     * @param selectedCombo 选中的组合
     */
    protected void startPayment(int selectedCombo) {
        // Stored again here because subclasses may call this directly without going through the
        // dialog.
        this.selectedCombo = selectedCombo;
        ChartDefaults.strokeWidth = selectedCombo;
        // buildPaymentParams fills the parameters, and the name fallbacks run after it. Example:
        // if it returns empty shopContent and shopName while the dialog stored "X", both become
        // "X". If shopContent stays empty, shopName stays empty too.
        PaymentParams params = buildPaymentParams(new PaymentParams(selectedCombo));
        if (TextUtils.isEmpty(params.shopContent) && !TextUtils.isEmpty(shopContent)) {
            params.shopContent = shopContent;
        }
        if (TextUtils.isEmpty(params.shopName)) {
            params.shopName = params.shopContent;
        }
        // paymentManager is created in onCreate, so this must not run before it.
        paymentManager.pay(this, params, selectedCombo);
    }

    /**
     * Sends caller-built parameters as they are, skipping buildPaymentParams and the name
     * fallbacks; results still arrive through the callback set in onCreate.
     */
    public void startPaymentWithParams(int selectedCombo, PaymentParams paymentParams) {
        this.selectedCombo = selectedCombo;
        paymentManager.pay(getActivity(), paymentParams, selectedCombo);
    }

    /**
     * 支付失败需要重写此方法
     */
    protected void onPayFailed() {
    }

    /**
     * 获取订单信息可以重写此方法
     */
    protected void onOrderReady(String orderId) {
    }

    /**
     * 在发起支付时，支付参数可以在这里二次处理
     */
    protected PaymentParams buildPaymentParams(PaymentParams paymentParams) {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers calls that arrive before onCreate has created the manager.
        if (paymentManager != null) {
            paymentManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly rather than calling onTopLeftClick as the title base class does.
        // onTopLeftClick above calls onBackPressed, so without this override the two would call
        // each other endlessly.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created per activity; the callback below is the only route by which payment outcomes
        // reach this class.
        paymentManager = new LorneToPayManager();
        paymentManager.setCallback(new PayResultCallback() {
            @Override
            public void onFail() {
                onPayFailed();
                MobclickAgent.onEvent(getActivity(), "付款详情", "支付失败");
            }

            @Override
            public void onSuccess(String orderTag, String orderId, String name, int price) {
                // The orderTag goes to the records as their order id. Tip 0 shows the generic
                // success toast once the upload succeeds.
                FslpBasePayableActivity.this.orderId = orderId;
                paidFlags[1] = true;
                MobclickAgent.onEvent(getActivity(), "付款详情", "支付成功");

                buildAndSaveRecord(name, price, orderTag, 0);

                if (TextUtils.isEmpty(UserSession.getInstance().getToken())) {
                    PreferenceUtils.putBoolean2(getApplicationContext(), "spLoginPay", true);
                }
            }

            @Override
            public void onOrderResult(final String shopCode, final String orderId) {
                FslpBasePayableActivity.this.orderId = orderId;
                if (TextUtils.isEmpty(UserSession.getInstance().getToken())) {
                    PreferenceUtils.putBoolean2(getApplicationContext(), "spLoginPay", true);
                }

                // The third argument is true only when the order id equals PRODUCT_KEYS[16].
                // orderId must be non-null, because equals is called on it.
                final List<LorneToRecordModel> records = OrderRecordBuilder.buildAnalyticsList("", shopCode, orderId.equals(LorneToPayManager.PRODUCT_KEYS[16]));
                // The records are uploaded here first. Only after that succeeds does saveRecords
                // upload them again and fetch the order list with tip 1.
                OrderRecordUploader.uploadRecordsDelayed(getApplicationContext(), records, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        if (aBoolean) {
                            // 只有确认记录上传成功后才会调用
                            saveRecords(records, 1);
                            // Runs right after saveRecords starts its asynchronous work. So
                            // onOrderReady first gets "shopCode,orderId", e.g. "A,B", and later
                            // the plain orderId field when the fetch in saveRecords succeeds.
                            onOrderReady(shopCode + "," + orderId);
                        }
                    }
                });
            }
        });
    }

    /**
     * Relies on selectedCombo already holding the paid combo. The orderId parameter shadows the
     * field and receives the order tag.
     */
    private void buildAndSaveRecord(String productName, int price, String orderId, int tip) {
        List<LorneToRecordModel> records = OrderRecordBuilder.buildPositionList(selectedCombo, productName, price, "", orderId);
        saveRecords(records, tip);
    }

    private void saveRecords(final List<LorneToRecordModel> list, final int tip) {
        // A null list shows no dialog and calls no hook.
        if (list == null) {
            return;
        }

        // Shown before the upload and dismissed on each outcome path: upload failure, fetch
        // success, fetch error and both failure branches.
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity()); // 保存订单记录对话框
        loadingDialog.setMessage(getString(R.string.fslp_record_saving));
        loadingDialog.show();
        OrderRecordUploader.uploadRecordsDelayed(getApplicationContext(), list, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                if (aBoolean) {
                    // Tip 0 comes from a payment success and tip 1 from an order result; any other
                    // value skips the toast but still fetches.
                    if (tip == 0) {
                        if (getActivity() != null) {
                            ToastUtils.show(getActivity(), R.string.fslp_shijing_toast_text1);
                        }
                    } else if (tip == 1 && getActivity() != null) {
                        ToastUtils.show(getActivity(), "保存成功，请到我的订单中查看");
                    }

                    recordCallback = new ListCallback<List<LorneToRecordModel>>() {
                        @Override
                        public void onSuccess(List<LorneToRecordModel> value) {
                            // 上传订单记录
                            OrderRecordBuilder.uploadOrders(getApplicationContext(), value);
                            loadingDialog.dismiss();

                            // Uses the orderId field set by the payment callback, not a value from
                            // the fetched list.
                            onOrderReady(orderId);
                        }

                        @Override
                        public void onFailure() {
                            // Example: the first failure gives 1 and fetches again after 1500 ms;
                            // the second gives 2 and offers tipRetry; the third gives 3 and offers
                            // tipService.
                            retryCount++;
                            if (retryCount == 1) { // 第一次失败时延迟后自动再请求一次
                                postDelayedTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        OrderRecordBuilder.fetchOrders(getApplicationContext(), recordCallback);
                                        // Dismissed right after the retry request is issued, so
                                        // the automatic retry runs without the loading dialog.
                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    }
                                }, 1500);
                            } else {
                                RetryTipDialog retryDialog = new RetryTipDialog(FslpBasePayableActivity.this);
                                // The dialog type is fixed from the count when it is shown;
                                // onConfirm and onCancel read the count again when clicked.
                                retryDialog.setTipType(retryCount == 2 ? "tipRetry" : "tipService");
                                retryDialog.setOnTipClickListener(new RetryTipDialog.OnTipClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        if (retryCount == 2) {
                                            // The loading dialog is shown again for the manual
                                            // retry; a further failure raises the count to 3.
                                            loadingDialog.show();
                                            // 重新获取订单
                                            OrderRecordBuilder.fetchOrders(getApplicationContext(), recordCallback);
                                        } else {
                                            CustomerServiceUtils.openCustomerService(getActivity());
                                            if (retryCount >= 3) {
                                                // Cleared here, so the next failure starts again
                                                // with an automatic retry.
                                                retryCount = 0;
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        // Cancelling the retry dialog at count 2 leaves the count
                                        // at 2, so the next failure goes straight to tipService.
                                        if (retryCount >= 3) {
                                            retryCount = 0;
                                        }
                                    }
                                });
                                retryDialog.show();
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onError() {
                            // An error closes the loading dialog without retrying or calling
                            // onOrderReady.
                            loadingDialog.dismiss();
                        }
                    };

                    // 重新获取订单
                    OrderRecordBuilder.fetchOrders(getApplicationContext(), recordCallback);
                } else {
                    // An upload failure ends here, with no fetch and no onOrderReady.
                    loadingDialog.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
