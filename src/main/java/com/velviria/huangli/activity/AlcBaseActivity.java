/*
 * Subclasses supply the fragment through createFragment; setToolbarTitle only forwards the text to
 * Activity.setTitle.
 */
package com.velviria.huangli.activity;

import com.velviria.lorneto.lib_base.ui.SingleFragmentActivity;

/** Base of the almanac screens, each hosting one fragment: their fragments set the bar's title through it. */
public abstract class AlcBaseActivity extends SingleFragmentActivity {
    public void setToolbarTitle(CharSequence title) {
        setTitle(title);
    }
}
