/*
 * Base activity that builds a PaymentParams, prices it and submits it to an OrderManager, which is
 * created in onCreate and released in onDestroy. OrderManager reports back through an
 * OrderListener that forwards to the overridable hooks onPaySucceeded, recordCancelOrder,
 * onPayMessage and onPayReset. startPayment and startPrizePayment record the item and pay type
 * that onPaySucceeded later reads for analytics, so a payment must be started before success is
 * reported. Subclasses fill in the item by overriding prepareParams.
 */
package oms.mmc.fu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import freeorder.FreeOrderTracker;
import idgen.IdGenerator;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.order.OrderManager;
import oms.mmc.fu.module.order.PaymentParams;
import oms.mmc.fu.ui.dialog.CancelCountDialog;
import oms.mmc.fu.utils.AnalyticsEvents;
import oms.mmc.fu.utils.ChannelUtils;
import payorder.OrderListener;
import app.plugin.PluginManager;
import pricing.PriceCalculator;
import prize.OrderService;
import prize.PrizeResultCallback;

public class FyBasePayableActivity extends FyBaseActivity {
    /**
     * Free-order state read by startPrizePayment and onPaySucceeded. freeType is compared with
     * PayType.getValue(), and activityId 0 means no activity.
     */
    protected long activityId;
    protected String prizeId;
    protected int freeType;
    protected boolean freeOrderEnabled;
    protected String orderInfo;


    private OrderManager orderManager = null;
    private LingFu dalroZa = null;
    private PaymentParams.PayType payType = null;

    /**
     * prepareParams must set params.fu, because it is dereferenced right away. The price is 0 only
     * for a free item under QING; every other case asks PriceCalculator. QING writes one fresh id
     * from System.nanoTime into both params.id and fu.fuId, while other types reuse the item's
     * existing fuId.
     */
    public void startPayment(PaymentParams.PayType type) {

        PaymentParams params = prepareParams(new PaymentParams());
        dalroZa = params.fu;
        payType = type;
        params.type = type;
        params.price = PaymentParams.PayType.QING == type && params.fu.isFree() ? 0 : PriceCalculator.calculate(params.fu.getType(), params.fu.getId(), type);
        if (PaymentParams.PayType.QING == type) {
            params.fu.fuId = params.id = IdGenerator.generate(String.valueOf(System.nanoTime()));
        } else {
            params.id = params.fu.fuId;
        }

        orderManager.submit(params, getActivity());
    }

    /**
     * Same setup as startPayment, followed by the free-order override. Example: freeOrderEnabled
     * is true and freeType matches the type's value. If activityId is 0 and prizeId is empty, the
     * item is marked free. Otherwise prizeId and freeType are attached. In both cases the price
     * becomes 0.
     */
    protected void startPrizePayment(PaymentParams.PayType type) {
        PaymentParams params = prepareParams(new PaymentParams());
        dalroZa = params.fu;
        payType = type;
        params.type = type;

        params.price = PaymentParams.PayType.QING == type && params.fu.isFree() ? 0 : PriceCalculator.calculate(params.fu.getType(), params.fu.getId(), type);
        if (PaymentParams.PayType.QING == type) {
            params.fu.fuId = params.id = IdGenerator.generate(String.valueOf(System.nanoTime()));
        } else {
            params.id = params.fu.fuId;
        }

        if (freeOrderEnabled && type.getValue() == freeType) {
            if (activityId != 0L || !ChannelUtils.isEmpty(prizeId)) {
                params.prizeId = prizeId;
                params.freeType = freeType;
            } else {
                params.fu.setFree(true);
            }
            params.price = 0;
        }

        // free order report
        if (params.fu.isFree()) {
            FreeOrderTracker.create(PluginManager.getInstance().getApplication()).report();
        }

        orderManager.submit(params, getActivity());
    }

    /**
     * Hook for subclasses; the default returns params untouched.
     */
    protected PaymentParams prepareParams(PaymentParams params) {
        return params;
    }


    protected void onPayReset() {
        // nothing
    }

    /**
     * 记录取消订单次数
     */
    protected void recordCancelOrder(String id) {
        // The count lives in private prefs "od_setting" under "od_cancel" and grows by one on each
        // cancel, across launches. The tip dialog appears only on the 1st and 5th cancel.
        SharedPreferences sp = getSharedPreferences("od_setting", MODE_PRIVATE);
        int cancelCount = sp.getInt("od_cancel", 0);
        cancelCount++;
        sp.edit().putInt("od_cancel", cancelCount).apply();
        if (cancelCount == 1 || cancelCount == 5) {
            showCancelTip(cancelCount);
        }
    }

    private void showCancelTip(int cancelCount) {
        new CancelCountDialog(this, cancelCount).show();
    }

    protected void onPayMessage(String tag, String msg) {
        // nothing
    }


    protected void onPaySucceeded(String id) {
        // payType and dalroZa are set only by startPayment or startPrizePayment, so one must run
        // first. The prize update needs both activity id and prize id. Clearing the flag makes the
        // free offer apply once.
        if (freeOrderEnabled && payType.getValue() == freeType) {
            if (activityId != 0L && !ChannelUtils.isEmpty(prizeId)) {
                OrderService.getInstance().updatePrize(String.valueOf(activityId), prizeId, new PrizeResultCallback());
            }
            freeOrderEnabled = false;
        }

        // Every success logs the item name with its pay type; free items get an extra name event,
        // and the switch adds one event for each known type.
        AnalyticsEvents.logPayTypeEvent(this, dalroZa.fuName, payType);
        if (dalroZa.isFree()) {
            AnalyticsEvents.logFuName(this, dalroZa);
        }
        switch (payType) {
            case QING:
                AnalyticsEvents.logStringEvent(this, dalroZa.fuName);
                break;
            case KAIGUANG:
                AnalyticsEvents.logFuEventPlain(this, dalroZa.fuName);
                break;
            case JIACHI:
                AnalyticsEvents.logFuEvent(this, dalroZa.fuName);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the order manager after super, whatever the request code.
        orderManager.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order manager must exist before any startPayment call; its callbacks go to the
        // overridable hooks, and cancels go to recordCancelOrder.
        orderManager = new OrderManager(this, new OrderListener() {
            @Override
            public void onPaySucceeded(String id) {
                FyBasePayableActivity.this.onPaySucceeded(id);
            }

            @Override
            public void onCancelOrder(String id) {
                recordCancelOrder(id);
            }

            @Override
            public void onPayMessage(String tag, String msg) {
                FyBasePayableActivity.this.onPayMessage(tag, msg);
            }

            @Override
            public void onPayReset() {
                FyBasePayableActivity.this.onPayReset();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy, so the order manager must not be used after this point.
        orderManager.release();
    }

}
