// Stand-in for the ad host's SDK (oms.mmc.gmad) BannerAdView: it has no ad source here, so every start reports no fill.
package oms.mmc.gmad.ad.view.banner;

import android.content.Context;

import java.util.ArrayList;

import oms.mmc.gmad.ad.view.base.BaseAdView;

public class BannerAdView extends BaseAdView {
    public BannerAdView(Context context) {
        super(context, null, 0);
    }

    @Override
    protected void buildAdList() {
        mRequestAdList = new ArrayList<>();
    }
}
