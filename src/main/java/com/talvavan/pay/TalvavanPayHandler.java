/*
 * Drives one payment as a lifecycle observer. onCreate builds the parameters; with an order id it
 * loads that order, and otherwise it loads a pay point and may fetch coupons to pick the cheapest.
 * onDestroy cancels every request by their shared tag. The overridden onSuccess and onFail first
 * query the order status when the params carry no order id; that status callback then reports
 * success or failure to analytics. Setting needsRefresh asks for the same status check on the next
 * resume.
 */
package com.talvavan.pay;

import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.fortune2.ActivityUtils;

import com.talvavan.pay.http.PayHttpApi;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.ResultModel;

import java.util.List;

import net.jalvovia.MmcHttp;

import oms.mmc.util.DebugConfig;

import payment.DateUtils;
import payment.ApiSource;
import payment.PayTracker;

/**
 * Runs one payment from the owner's lifecycle. Subclasses supply the parameters through
 * createParams, and all requests share the "TalvavanPayHandler" tag.
 */
public abstract class TalvavanPayHandler implements ApiSource, DefaultLifecycleObserver {
    private FragmentActivity activity;
    private PayParams params;
    private PayParams extraParams;
    private DateUtils payController;
    /**
     * Set when the order loads and replaced by every status check; getPayAmount reads it in order
     * mode.
     */
    private PayOrderModel orderModel;
    protected PayPointModel pointModel;
    protected PayChannelModel payChannel;
    protected CouponModel selectedCoupon;
    /**
     * Holds the last non-empty coupon list received.
     */
    protected List<CouponModel> couponList;
    private Handler mainHandler;
    /**
     * When set, the order status is checked again on the next resume.
     */
    public boolean needsRefresh;

    private void initParams() {
        // params is assigned before the hook runs and again with its return value, so the hook may
        // fill the given object or return another one.
        PayParams lv = new PayParams();
        params = lv;
        lv = createParams(lv);
        params = lv;
        // A null return from createParams throws NullPointerException with the message that
        // PayParams cannot be empty.
        if (params == null) {
            throw new NullPointerException("PayParams 不能为空");
        }
        payController = new DateUtils();
    }

    private void onOrderLoaded(PayOrderModel order) {
        // A null order stops the chain here; otherwise the pay channels are requested next.
        if (order != null) {
            this.orderModel = order;
            requestPoints();
        }
    }

    private void onPointLoaded(PayPointModel point) {
        if (point != null) {
            this.pointModel = point;
            // A loaded point also requests the pay channels, and requests coupons only when
            // isCouponEnabled holds.
            requestPoints();

            if (isCouponEnabled()) {
                requestCoupons();
            }
        }
    }

    private void onExtraPointLoaded(PayPointModel point) {
    }

    private void onResultLoaded(ResultModel model) {
        if (model != null && model.getList() != null) {
            model.getList().isEmpty();
        }
    }

    private void requestOrder() {
        PayHttpApi.queryOrder(activity, "TalvavanPayHandler", params.getOrderId(), params.getUserId(), model -> onOrderLoaded(model));
    }

    private void requestPoints() {
        PayHttpApi.requestPayChannels(activity, "TalvavanPayHandler", params.getAppId(), model -> onResultLoaded(model));
    }

    private void requestCoupons() {
        String couponUserId;
        String userId = params.getUserId();
        // The lingji user id takes priority when set; otherwise the ordinary user id is used. The
        // list goes to chooseBestCoupon.
        if (!TextUtils.isEmpty(params.getLingjiUserId())) {
            couponUserId = params.getLingjiUserId();
        } else {
            couponUserId = userId;
        }
        PayHttpApi.requestCoupons(activity, "TalvavanPayHandler", couponUserId, params.getCouponAppId(), params.getCouponRule(), params.getCouponExtend(), params.getCouponExtend2(), params.getAdhibitionId(), list -> chooseBestCoupon(list));
    }

    private void prepareOrder() {
    }

    /**
     * Picks the usable coupon that leaves the lowest amount to pay.
     */
    private void chooseBestCoupon(List<CouponModel> list) {
        // bestIndex stays -1 when no coupon lowers the amount. selectedCoupon then keeps its
        // earlier value, and so does couponList when the list is empty.
        int bestIndex = -1;
        if (list != null && !list.isEmpty()) {
            couponList = list;
            float minAmount = getPayAmount();
            // The base is the order or point amount, replaced by the custom amount when
            // isCustomAmount holds.
            if (isCustomAmount()) {
                minAmount = params.getCustomAmount();
            }
            // bestAmount starts at the full base, so a coupon must leave strictly less to be
            // chosen; on a tie the earlier coupon wins.
            float bestAmount = minAmount;

            for (int i = 0; i < list.size(); i++) {
                CouponModel coupon = list.get(i);
                // A coupon whose scope amount exceeds the base is skipped, for example scope 50
                // against a base of 30.
                if (coupon.getScope().getAmount() > minAmount)
                    continue;

                // A type other than random, discount or save leaves the full base, which never
                // beats bestAmount, so it is never chosen.
                float diffAmount = minAmount;

                if ("random".equals(coupon.getType())) {
                    // The remaining amount is the larger of base minus save and base minus
                    // maxSave, so the smaller saving counts. Base 30, save 5 and maxSave 8 give
                    // max(25, 22) = 25.
                    diffAmount = minAmount - coupon.getSave().floatValue();
                    float diffAmount2 = minAmount - coupon.getMaxSave().floatValue();
                    diffAmount = Math.max(diffAmount, diffAmount2);
                } else if ("discount".equals(coupon.getType())) {
                    // The discount is a percentage of the base left to pay, so 80 becomes 0.8, and
                    // a zero discount gives 0. The result never drops below base minus maxSave:
                    // base 30, discount 80 and maxSave 5 give max(24, 25) = 25.
                    float discount = coupon.getDiscount().floatValue() == 0f ? 0f : coupon.getDiscount().floatValue() / 100f;
                    diffAmount = minAmount * discount;
                    float diffAmount2 = minAmount - coupon.getMaxSave().floatValue();
                    diffAmount = Math.max(diffAmount, diffAmount2);
                    // A positive amount below one cent is raised to 0.01, so 0.005 becomes 0.01
                    // while exactly 0 stays 0.
                    if (diffAmount > 0f && diffAmount < 0.01f) {
                        diffAmount = 0.01f;
                    }
                } else if ("save".equals(coupon.getType())) {
                    // Same calculation as the random case.
                    diffAmount = minAmount - coupon.getSave().floatValue();
                    float diffAmount2 = minAmount - coupon.getMaxSave().floatValue();
                    diffAmount = Math.max(diffAmount, diffAmount2);
                }

                if (diffAmount < bestAmount) {
                    bestAmount = diffAmount;
                    bestIndex = i;
                }
            }
            if (bestIndex != -1) {
                selectedCoupon = list.get(bestIndex);
            }
        }
    }


    private void onPayStart() {
    }

    private void trackPayResult(boolean success) {
        // Success also logs the channel mark. The pay-result event needs both the order and the
        // channel to be known.
        if (success) {
            if (payChannel != null) {
                ActivityUtils.onEvent(activity, "V3_Pay_Way", payChannel.getMark());
            }
        }

        if (orderModel != null && payChannel != null) {
            PayTracker.onPayResult(orderModel.getOrderId(), orderModel.getSubject(), String.valueOf(orderModel.getAmount()), payChannel.getMark(), success, orderModel.getPayModule().getTitle(), selectedCoupon, "");
        }
    }

    private void onPaySucceeded() {
    }

    private void onPayFailed() {
    }

    private void onPayCanceled() {
    }

    private void onPayStatusChecked(PayOrderModel order) {
        onPayStart();
        // orderModel is replaced with the status result even when that result is null.
        orderModel = order;

        if (order != null && order.isPay()) {
            trackPayResult(true);
            onPaySucceeded();
            if (selectedCoupon != null) {
                // The reported saving is the original amount minus the paid amount: original 30
                // and paid 25 report "5.0".
                String savedAmount = String.valueOf(getOriginalPayAmount() - orderModel.getAmount().floatValue());
                PayTracker.onCouponUsed(activity, selectedCoupon, savedAmount);
            }
        } else {
            trackPayResult(false);
            onPayFailed();
        }
    }

    @Override
    public void onCancel() {
        trackPayResult(false);
        onPayCanceled();
    }

    public void checkOrderStatus() {
        prepareOrder();
        String userId = "";
        if (params != null) {
            userId = params.getUserId();
        }
        // This reads orderModel.getOrderId(), so an order model must be present before the status
        // check runs.
        PayHttpApi.queryOrderStatus(activity, "TalvavanPayHandler", mainHandler, orderModel.getOrderId(), userId, 0, model -> onPayStatusChecked(model));
    }

    // Without an order id in the params the result is confirmed with the server first
    @Override
    public void onFail() {
        if (TextUtils.isEmpty(params.getOrderId())) {
            checkOrderStatus();
        } else {
            trackPayResult(false);
            onPayFailed();
        }
    }

    public float getPayAmount() {
        // In order mode the amount comes from the loaded order, otherwise from the point; either
        // one is 0 until it has loaded.
        if (isOrderMode()) {
            return orderModel != null ? orderModel.getAmount().floatValue() : 0;
        } else {
            return pointModel != null ? pointModel.getAmount().floatValue() : 0;
        }
    }

    public float getOriginalPayAmount() {
        if (isOrderMode()) {
            return orderModel != null ? orderModel.getOriginalAmount().floatValue() : 0;
        } else {
            return pointModel != null ? pointModel.getOriginAmount().floatValue() : 0;
        }
    }

    public abstract PayParams createParams(PayParams params);

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    public void requestPointsAndExtras() {
        // The extra point is requested only when extraParams is set, and its result goes to
        // onExtraPointLoaded.
        PayHttpApi.requestPayPoint(activity, "TalvavanPayHandler", params, model -> onPointLoaded(model));

        if (extraParams != null) {
            PayHttpApi.requestPayPoint(activity, "TalvavanPayHandler", extraParams, model -> onExtraPointLoaded(model));
        }
    }

    public boolean isOrderMode() {
        // Order mode depends only on a non-empty order id in params.
        return params != null && !TextUtils.isEmpty(params.getOrderId());
    }

    public boolean isCouponEnabled() {
        // Coupons need the useCoupon flag plus a non-empty user id and coupon app id; a lingji
        // user id alone does not enable them.
        return params != null && params.isUseCoupon() && !TextUtils.isEmpty(params.getUserId()) && !TextUtils.isEmpty(params.getCouponAppId());
    }

    // A custom amount of 0.01 only counts in debug builds
    public boolean isCustomAmount() {
        boolean isCustomAmount = false;
        // A null custom amount never counts. Any value other than 0.01, including 0, counts in
        // every build.
        if (params.getCustomAmount() != null) {
            if (params.getCustomAmount() == 0.01f && DebugConfig.isDebug) {
                isCustomAmount = true;
            } else if (params.getCustomAmount() != 0.01f) {
                isCustomAmount = true;
            }
        }

        return isCustomAmount;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // Parameters exist only from here on; onSuccess and onFail read params without a null
        // check, so they rely on onCreate having run.
        initParams();

        if (isOrderMode()) {
            requestOrder();
        } else {
            requestPointsAndExtras();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Cancels every request sent with the shared tag, including a status check still in
        // flight.
        MmcHttp.getInstance().cancel("TalvavanPayHandler");
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (needsRefresh) {
            // The flag is cleared once the check has started, so each time needsRefresh is set,
            // the next resume runs one check.
            checkOrderStatus();
            needsRefresh = false;
        }
    }

    // Without an order id in the params the result is confirmed with the server first
    @Override
    public void onSuccess() {
        if (TextUtils.isEmpty(params.getOrderId())) {
            checkOrderStatus();
        } else {
            trackPayResult(true);
            onPaySucceeded();
        }
    }
}
