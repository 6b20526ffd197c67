/*
 * Shows one buy button for the 玄空风水 product. A click builds PaymentParams and passes them, with
 * code 18, to the host activity's startPay.
 */
package com.velviria.lorneto.pass.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.order.PaymentParams;
import com.velviria.lorneto.pass.ui.FslpToolListActivity;
import com.velviria.lorneto.pass.ui.XuankongXinaoActivity;

import app.base.BaseFragment;

public class XuankongPayFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, which runs before the content view is created.
        setTitleBarEnabled(false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        Button buyButton = (Button) findView(R.id.xuankong_buy);
        buyButton.setText(R.string.luopan_pay_xuankong_txt);
        buyButton.setOnClickListener(v -> onBuyClick(v));
    }

    /**
     * Payment starts through the host, FslpToolListActivity or the purchase prompt
     * XuankongXinaoActivity. Under any other host the click does nothing.
     */
    private void onBuyClick(View v) {
        PaymentParams params = new PaymentParams();
        // The shop name comes from ShopUtils, which is passed the label 玄空风水. The direction and
        // content fields carry the same label, and both degree fields are set to -1.
        params.shopName = shop.ShopUtils.getShopName(getActivity(), "玄空风水");
        params.degree = -1;
        params.preciseDegrees = -1;
        params.fangwei = "玄空风水";
        params.shopContent = "玄空风水";
        FragmentActivity activity = getActivity();
        if (activity instanceof FslpToolListActivity) {
            ((FslpToolListActivity) activity).startPay(18, params);
        } else if (activity instanceof XuankongXinaoActivity) {
            ((XuankongXinaoActivity) activity).startPay(18, params);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the container's context, so container must be non-null here; attaching
        // the view is left to the caller.
        return LayoutInflater.from(container.getContext()).inflate(R.layout.activity_xuankong_xinao, container, false);
    }

}
