// Stand-in for the ad host's SDK (oms.mmc.gmad) NativeAdView: it has no ad source here, so every start reports no fill.
package oms.mmc.gmad.ad.view.card;

import android.content.Context;

import java.util.ArrayList;

import oms.mmc.gmad.ad.view.base.BaseAdView;

public class NativeAdView extends BaseAdView {
    public NativeAdView(Context context) {
        super(context, null, 0);
    }

    @Override
    protected void buildAdList() {
        mRequestAdList = new ArrayList<>();
    }
}
