/*
 * Opens a zone detail page and passes to its fragment what only the activity receives. start turns
 * a URL into web parameters and launches the activity. onCreate attaches the fragment, or reuses
 * the one restored after recreation, and the pay page's result and the back key are then forwarded
 * to that fragment. getPayActClass tells the web layer which activity takes payments.
 */
package com.velviria.lib.jieyizhuanqu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.talvavan.pay.PayActivity;
import com.velviria.lib.jieyizhuanqu.Util.UrlUtils;
import com.velviria.lib.jieyizhuanqu.bean.LanvaVikWebIntentParams;

import fragment.LanvaVikDetailFragment;
import oms.mmc.web.PayActivityProvider;
import oms.mmc.web.WebIntentParams;

/** A zone detail page (opened from the zone home's links): hosts LanvaVikDetailFragment and hands it the pay results. */
public class LanvaVikDetailActivity extends AppCompatActivity implements PayActivityProvider {
    private static final String KEY_PARAMS = "lanvavik_web_intent_params";

    public static void start(Activity activity, String url) {
        // Channel, app id and user id come from the base parameters derived from the URL, and the
        // user id fills both userId and uid.
        WebIntentParams base = UrlUtils.createIntentParams(url);
        LanvaVikWebIntentParams params = new LanvaVikWebIntentParams();
        params.setUrl(base.getUrl());
        params.setChannel(base.getChannel());
        params.setAppId(base.getAppId());
        params.setUserId(base.getUserId());
        params.setUid(base.getUserId());
        activity.startActivity(new Intent(activity, LanvaVikDetailActivity.class).putExtra(KEY_PARAMS, params));
    }

    /**
     * Set on every path through onCreate, so the later callbacks can use it without a null check.
     */
    private LanvaVikDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager has already restored the fragment into the content
        // view, so it is reused rather than a second one being stacked on top.
        Fragment existing = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (existing instanceof LanvaVikDetailFragment) {
            fragment = (LanvaVikDetailFragment) existing;
        } else {
            fragment = LanvaVikDetailFragment.newInstance(getIntent().getParcelableExtra(KEY_PARAMS));
            fragment.setUserVisibleHint(true);
            // commitNow attaches the fragment synchronously, so it is in place before any result
            // or back press can arrive.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        }
    }

    /** The web pay page answers this activity; the page's fragment reads the result. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The fragment first tries to go back in its own page history, and the activity closes
        // only when the fragment reports that it cannot.
        if (!fragment.goBackIfPossible()) {
            super.onBackPressed();
        }
    }

    @Override
    public Class<?> getPayActClass() {
        return PayActivity.class;
    }
}
