/*
 * Runs a payment through LorneToPayManager and then uploads order records and fetches orders back,
 * escalating through retries when the fetch fails. startPayment fills in shop names and calls pay.
 * The callback registered in onCreate stores the order id and calls saveRecord or saveRecords.
 * saveRecords shows a LoadingDialog, uploads the list, then fetches orders with recordCallback,
 * whose failures climb from a delayed silent retry to a retry dialog to a customer-service dialog.
 * onCreate must run first, since it creates both orderManager and mainHandler.
 */
package app.almanac.zeri;

import fragment.BaseAppFragment;
import app.util.BooleanPrefs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velviria.lorneto.lib_base.bean.LorneToRecordModel;
import com.velviria.lorneto.lib_base.order.LorneToPayManager;
import com.velviria.lorneto.lib_base.order.OrderRecordBuilder;
import com.velviria.lorneto.lib_base.order.PaymentParams;
import com.velviria.lorneto.lib_base.utils.CustomerServiceUtils;
import com.velviria.lorneto.lib_base.utils.OrderRecordUploader;
import com.velviria.huangli.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import api.ListCallback;
import com.talvavan.pay.LoadingDialog;
import oms.mmc.pay.callback.ResultCallback;
import pay.PayResultCallback;
import retry.RetryDialog;
import account.UserSession;

/**
 * Base for fragments that pay through LorneToPayManager and then upload and save order records.
 * Subclasses must override buildPaymentParams to return non-null params, because startPayment
 * dereferences the result.
 */
public abstract class PaymentBaseFragment extends BaseAppFragment {
    protected LorneToPayManager orderManager = null;
    private String defaultShopContent = null;
    protected String payOrderId = null;
    /**
     * Index 1 becomes true when the pay callback reports success; index 0 is not written here.
     */
    protected boolean[] payStatus = {false, false};
    public int productType;
    public Handler mainHandler;
    /**
     * Counts order-fetch failures; it returns to 0 only after the customer-service dialog is
     * confirmed or cancelled, so other failures keep adding to it.
     */
    private int retryCount;
    /**
     * Kept in a field so the delayed retry and the retry dialog can hand the same callback to
     * fetchOrders again.
     */
    private ListCallback<List<LorneToRecordModel>> recordCallback;

    private void saveRecord(String caseName, int caseType, String orderType, int saveResultType) {
        // The record list uses productType from the last startPayment call and an empty string in
        // the fourth position.
        saveRecords(OrderRecordBuilder.buildPositionList(productType, caseName, caseType, "", orderType), saveResultType);
    }

    private void saveRecords(List<LorneToRecordModel> list, final int saveResultType) {
        if (list != null) {
            new Gson();
        }

        // One loading dialog covers both the upload and the fetch that follows; each branch below
        // dismisses it when it stops waiting.
        LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.setMessage(getString(R.string.fslp_record_saving));
        dialog.show();
        OrderRecordUploader.uploadRecordsDelayed(getActivity().getApplicationContext(), list, new ResultCallback<Boolean>() {

            @Override
            public void onResult(Boolean obj) {
                if (getActivity() == null) {
                    return;
                }
                // saveResultType picks the success toast: 0 shows a string resource, 1 a fixed
                // message, and any other value shows none.
                if (obj) {
                    Toast toast;
                    if (saveResultType == 0) {
                        toast = Toast.makeText(getActivity().getApplicationContext(), R.string.fslp_shijing_toast_text1, android.widget.Toast.LENGTH_LONG);
                        toast.show();
                    } else if (saveResultType == 1) {
                        toast = Toast.makeText(getActivity().getApplicationContext(), "保存成功，请到我的订单中查看", android.widget.Toast.LENGTH_LONG);
                        toast.show();
                    }

                    // Subclasses are told payOrderId before the order fetch starts, so this hook
                    // does not wait for the fetch result.
                    onOrderSaved(payOrderId);
                    recordCallback = new ListCallback<List<LorneToRecordModel>>() {
                        @Override
                        public void onSuccess(List<LorneToRecordModel> records) {
                            if (getActivity() == null) {
                                return;
                            }
                            OrderRecordBuilder.uploadOrders(getActivity().getApplicationContext(), records);
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure() {
                            if (getActivity() == null) {
                                return;
                            }
                            retryCount++;
                            // The first failure retries silently after 1500 ms. The second shows a
                            // retry dialog whose confirm fetches once more. The third and later
                            // show a dialog that opens customer service.
                            if (retryCount == 1) {
                                // Posted on mainHandler, so onDestroy removing its callbacks also drops a
                                // pending retry.
                                runDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        OrderRecordBuilder.fetchOrders(getActivity().getApplicationContext(), recordCallback);
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                }, 1500L);
                            } else {
                                RetryDialog retryDialog = new RetryDialog(getContext());
                                retryDialog.setTipType(retryCount == 2 ? "tipRetry" : "tipService");
                                retryDialog.setCallback(new RetryDialog.RetryCallback() {
                                    @Override
                                    public void onConfirm() {
                                        // If a confirmed retry fails again, retryCount rises to 3,
                                        // so the next dialog offers customer service instead.
                                        if (retryCount == 2) {
                                            dialog.show();
                                            OrderRecordBuilder.fetchOrders(getActivity().getApplicationContext(), recordCallback);
                                        } else {
                                            CustomerServiceUtils.openCustomerService(getActivity());
                                            if (retryCount >= 3) {
                                                retryCount = 0;
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (retryCount >= 3) {
                                            retryCount = 0;
                                        }
                                    }
                                });
                                retryDialog.show();
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    };
                    OrderRecordBuilder.fetchOrders(getActivity().getApplicationContext(), recordCallback);
                } else {
                    dialog.dismiss();
                    Toast.makeText(getActivity().getApplicationContext(), R.string.fslp_shijing_toast_text2, android.widget.Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created here, so runDelayed must not be called before onCreate.
        mainHandler = new Handler(Looper.getMainLooper());
        orderManager = new LorneToPayManager();
        orderManager.setCallback(new PayResultCallback() {
            @Override
            public void onFail() {
                onPayFailed();
                MobclickAgent.onEvent(getActivity(), "付款详情", "支付失败");
            }

            @Override
            public void onSuccess(String orderType, String orderId, String caseName, int caseType) {
                // Stored before saveRecord runs, because saveRecords later passes payOrderId to
                // onOrderSaved.
                PaymentBaseFragment.this.payOrderId = orderId;
                PaymentBaseFragment.this.payStatus[1] = true;
                MobclickAgent.onEvent(getActivity(), "付款详情", "支付成功");
                PaymentBaseFragment.this.saveRecord(caseName, caseType, orderType, 0);

                // A payment made while no user id is logged in sets the spLoginPay preference.
                if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
                    BooleanPrefs.setBooleanPref(getActivity().getApplicationContext(), "spLoginPay", true);
                }
            }

            @Override
            public void onOrderResult(String orderType, String orderId) {
                payOrderId = orderId;
                if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
                    BooleanPrefs.setBooleanPref(getActivity().getApplicationContext(), "spLoginPay", true);
                }

                // The last argument is true only when orderId equals entry 16 of PRODUCT_KEYS.
                final List<LorneToRecordModel> list = OrderRecordBuilder.buildAnalyticsList("", orderType, orderId.equals(LorneToPayManager.PRODUCT_KEYS[16]));

                OrderRecordUploader.uploadRecordsDelayed(getActivity().getApplicationContext(), list, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean obj) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (obj) {
                            // On success the same list goes through saveRecords with type 1, which
                            // uploads it again and fetches orders. onOrderSaved then gets
                            // orderType and orderId joined by a comma, in addition to the
                            // payOrderId call made inside saveRecords.
                            saveRecords(list, 1);
                            onOrderSaved(orderType + "," + orderId);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the handler drops any delayed retry still pending from runDelayed.
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void startPayment(int payType) {
        this.productType = payType;
        PaymentParams paramsWithBasic = buildPaymentParams(new PaymentParams(payType));
        // defaultShopContent fills shopContent only when the subclass left it empty, and shopName
        // then falls back to shopContent. Both can still end up empty.
        if (TextUtils.isEmpty(paramsWithBasic.shopContent) && !TextUtils.isEmpty(this.defaultShopContent)) {
            paramsWithBasic.shopContent = this.defaultShopContent;
        }
        if (TextUtils.isEmpty(paramsWithBasic.shopName)) {
            paramsWithBasic.shopName = paramsWithBasic.shopContent;
        }
        this.orderManager.pay(getActivity(), paramsWithBasic, payType);
    }

    protected void onOrderSaved(String orderType) {
    }

    protected void onPayFailed() {
    }

    protected PaymentParams buildPaymentParams(PaymentParams params) {
        return null;
    }

    /**
     * Needs mainHandler, which exists only after onCreate has run.
     */
    protected void runDelayed(Runnable action, long delayMillis) {
        mainHandler.postDelayed(action, delayMillis);
    }
}
