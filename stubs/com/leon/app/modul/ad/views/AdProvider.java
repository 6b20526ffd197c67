// Stand-in for the ad networks behind MMAdView: no ad ever fills, so the frame stays empty.
package com.leon.app.modul.ad.views;

import android.content.Context;
import android.widget.LinearLayout;

interface AdProvider {
    void attach(Context context, LinearLayout layout);

    void setAdVisible(Context context, boolean visible);
}

class NoFillAdProvider implements AdProvider {
    @Override
    public void attach(Context context, LinearLayout layout) {
    }

    @Override
    public void setAdVisible(Context context, boolean visible) {
    }
}

class MMBridgeAdProvider extends NoFillAdProvider {
}

class AdsMogoAdProvider extends NoFillAdProvider {
}

class AdMobAdProvider extends NoFillAdProvider {
}

class JuziAdProvider extends NoFillAdProvider {
}
