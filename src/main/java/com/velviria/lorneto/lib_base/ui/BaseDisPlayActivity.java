/*
 * Opens a given fragment class full screen under a given title: openFragment packs the title, the
 * class name and an argument bundle into the intent, and the activity reads them back. Creation
 * runs through SingleFragmentActivity.onCreate, which calls createFragment only on a first start,
 * and the title is set after that super call.
 */
package com.velviria.lorneto.lib_base.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** Shows one fragment under a title (e.g. the user's coupons). */
public class BaseDisPlayActivity extends SingleFragmentActivity {
    private static final String KEY_TITLE = "title";
    private static final String KEY_FRAGMENT = "fragment";
    private static final String KEY_ARGS = "args";

    public static void openFragment(Activity activity, String title, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = new Intent(activity, BaseDisPlayActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_FRAGMENT, fragmentClass.getName());
        intent.putExtra(KEY_ARGS, args);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(KEY_TITLE));
    }

    @Override
    protected Fragment createFragment() {
        // The default factory builds the class by name through its no-argument constructor, so the
        // intent must carry the name openFragment put there.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), getIntent().getStringExtra(KEY_FRAGMENT));
        fragment.setArguments(getIntent().getBundleExtra(KEY_ARGS));
        return fragment;
    }
}
