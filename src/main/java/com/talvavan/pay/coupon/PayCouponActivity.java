/*
 * Shows the coupons the pay server returns for the PayParams in the intent, keeping only those
 * whose scope amount does not exceed the passed price. A tap returns that coupon's ids, title,
 * JSON and the price after the coupon as the activity result. The coupons list and the adapter's
 * name list are filled together, so a tapped position indexes both. Without params no request is
 * made and only the empty text shows.
 */
package com.talvavan.pay.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvavan.pay.R;
import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.http.PayHttpApi;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayParams;

import java.util.ArrayList;
import java.util.List;

/** Lists the user's coupons for the pay page (request 785) and returns the one tapped with its price. */
public class PayCouponActivity extends Activity {
    private final List<CouponModel> coupons = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * The price before any coupon, from the KEY_PRICE extra; when the extra is absent it is 0, and
     * then only coupons with a scope amount of 0 or less are kept.
     */
    private float price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pay_coupon_title);
        PayParams params = (PayParams) getIntent().getSerializableExtra(PayParams.KEY_PARAMS);
        price = getIntent().getFloatExtra("KEY_PRICE", 0f);
        ListView listView = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText(R.string.pay_coupon_none);
        listView.setEmptyView(empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // position indexes coupons directly because coupons and adapter rows are added in the same
        // order and the list has no header views.
        listView.setOnItemClickListener((parent, view, position, id) -> select(coupons.get(position)));
        FrameLayout root = new FrameLayout(this);
        root.addView(listView);
        // The empty text has to be in the layout for setEmptyView to show it; the ListView
        // switches between itself and that view as rows arrive.
        root.addView(empty);
        setContentView(root);
        if (params == null) return;
        // The lingji user id is preferred; the plain user id is used only when it is null or
        // empty.
        String userId = params.getLingjiUserId() != null && !params.getLingjiUserId().isEmpty() ? params.getLingjiUserId() : params.getUserId();
        PayHttpApi.requestCoupons(this, this, userId, params.getCouponAppId(), params.getCouponRule(), params.getCouponExtend(),
                params.getCouponExtend2(), params.getAdhibitionId(), data -> {
                    // Answers that arrive after the activity started finishing, or that failed and
                    // came back null, are dropped.
                    if (isFinishing() || data == null) return;
                    for (CouponModel coupon : data) {
                        // Coupons without a scope are skipped, and so are those whose scope amount
                        // is above the price; with price 30, a coupon needing 50 is hidden.
                        if (coupon.getScope() != null && coupon.getScope().getAmount() <= price) {
                            coupons.add(coupon);
                            adapter.add(coupon.getName());
                        }
                    }
                });
    }

    private void select(CouponModel coupon) {
        Intent data = new Intent();
        // getScope() is non-null here because only coupons with a scope were listed.
        data.putExtra("KEY_COUPON_ID", coupon.getScope().getCouponId());
        data.putExtra("KEY_COUPON_CODE", coupon.getCode());
        data.putExtra("KEY_COUPON_TITLE", coupon.getName());
        data.putExtra("KEY_PRICE", priceAfter(coupon));
        data.putExtra("KEY_MODEL", GsonUtils.toJson(coupon));
        setResult(RESULT_OK, data);
        finish();
    }

    /** The saving is capped by max_save: amount off for save/random, percent of the price for discount. */
    private float priceAfter(CouponModel coupon) {
        // capped is the lowest price that max_save allows, and Math.max keeps the higher of the
        // coupon's price and that floor. For example, price 100, save 30 and max_save 20 give
        // max(70, 80) = 80.
        float capped = price - coupon.getMaxSave();
        if ("discount".equals(coupon.getType())) {
            float p = Math.max(price * coupon.getDiscount() / 100f, capped);
            // discount is the percentage that remains. Price 100 with discount 85 gives 85, but
            // with max_save 10 the floor of 90 wins. A positive result under 0.01 is raised to
            // 0.01, while 0 and negative results are returned as they are.
            return p > 0 && p < 0.01f ? 0.01f : p;
        }
        // This save/random path has no 0.01 floor; price 50 with save 20 and max_save 30 gives
        // max(30, 20) = 30.
        return Math.max(price - coupon.getSave(), capped);
    }
}
