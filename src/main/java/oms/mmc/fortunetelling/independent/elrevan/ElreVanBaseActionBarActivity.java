/*
 * Title and home-button helpers for subclasses that still work without an action bar. Each one
 * looks up the support action bar and skips the bar call when it is null.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the ziwei plugin's screens: an AppCompat activity with an action bar title and home button.
 */
public class ElreVanBaseActionBarActivity extends AppCompatActivity {

    /**
     * Returns this activity, so callers can use the same getActivity call they would use on a
     * fragment.
     */
    public Activity getActivity() {
        return this;
    }

    public void setTitleText(CharSequence title) {
        // The window title is set even when there is no action bar.
        setTitle(title);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * setTitleResource and setTitleRes do the same thing: both resolve the string and go through
     * setTitleText.
     */
    public void setTitleResource(int resId) {
        setTitleText(getString(resId));
    }

    public void setTitleRes(int resId) {
        setTitleText(getString(resId));
    }

    public void setActionBarHomeEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // This only makes home clickable. setActionBarHomeAsUp adds the up arrow.
            actionBar.setHomeButtonEnabled(enabled);
        }
    }

    public void setActionBarHomeAsUp(boolean asUp) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(asUp);
        }
    }

    /** Ads never fill here (ad networks are not served), so no ad view is added. */
    public void requestAds(boolean show) {
    }
}
