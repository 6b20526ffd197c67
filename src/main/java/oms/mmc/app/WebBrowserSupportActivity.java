/*
 * Hosts a single WebViewFragment, built from the WebIntentParams parcelable in the starting
 * intent. The fragment is kept in a field so the activity can ask it first about the back key. The
 * activity also supplies the payment activity class through PayActivityProvider.
 */
package oms.mmc.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velviria.lorneto.pass.ui.GmWebPayActivity;

import oms.mmc.app.fragment.WebViewFragment;
import oms.mmc.web.PayActivityProvider;
import oms.mmc.web.WebIntentParams;

/**
 * Host of WebViewFragment: shows the page its WebIntentParams name, takes the page's title, pays
 * through GmWebPayActivity, and lets the page use the back key first.
 */
public class WebBrowserSupportActivity extends AppCompatActivity implements PayActivityProvider {
    private WebViewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebIntentParams params = getIntent().getParcelableExtra(WebIntentParams.KEY);
        fragment = WebViewFragment.newInstance(params);
        // commitNow attaches the fragment before onCreate returns, so the field and the fragment's
        // view exist for later callbacks.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    }

    public void updateTitle(String title) {
        setTitle(title);
    }

    @Override
    public Class<?> getPayActClass() {
        return GmWebPayActivity.class;
    }

    @Override
    public void onBackPressed() {
        // The activity's default back action runs only when there is no fragment or when the
        // fragment reports it did not consume the key.
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
