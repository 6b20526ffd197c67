/*
 * Builds its views in code: a ListView with a text empty view, both in a FrameLayout. It then
 * requests the coupons and adds one text row per coupon to the adapter as they arrive.
 */
package com.velviria.lorneto.pass.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.talvavan.pay.http.PayHttpApi;
import com.talvavan.pay.model.CouponModel;
import com.velviria.lorneto.R;

import java.util.ArrayList;

import account.UserSession;

/** The signed-in user's coupons (openModule "coupons"), one name and expiry per row. */
public class CouponsFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(requireContext());
        TextView empty = new TextView(requireContext());
        empty.setText(R.string.pay_coupon_none);
        // The empty view is also added to the FrameLayout below; the ListView only toggles its
        // visibility, showing it while the adapter has no rows.
        listView.setEmptyView(empty);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        FrameLayout root = new FrameLayout(requireContext());
        root.addView(listView);
        root.addView(empty);
        // A new request goes out each time the view is created; "4" and the null filters are
        // passed unchanged for the current user id.
        PayHttpApi.requestCoupons(requireContext(), this, UserSession.getInstance().getUserId(), "4", null, null, null, null, data -> {
            // The reply can arrive after the fragment is detached; then, or with null data, the
            // rows stay as they are and the empty text remains.
            if (!isAdded() || data == null) return;
            for (CouponModel coupon : data) {
                // A coupon named A with expiry E shows as "A  E" with two spaces; without an
                // expiry it shows just "A".
                adapter.add(coupon.getExpiredAt() == null ? coupon.getName() : coupon.getName() + "  " + coupon.getExpiredAt());
            }
        });
        return root;
    }
}
