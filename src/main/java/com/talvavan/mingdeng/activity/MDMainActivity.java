/*
 * Hosts the lamp home fragment in a container built in code. On a first start it copies the
 * launching intent's "data" extra into the fragment's arguments. After recreation it takes back
 * the fragment that the fragment manager restored into that container. Back-key releases go to the
 * fragment first, and the activity handles them only when the fragment declines.
 */
package com.talvavan.mingdeng.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.fragment.MDMainFragment;

/** Host of the lamp home; the "data" extra becomes the fragment's "data" argument. */
public class MDMainActivity extends FragmentActivity {
    private MDMainFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.md_main_container);
        setContentView(container);
        // Only a fresh start adds the fragment; after recreation the fragment manager has already
        // re-added it, so adding again would put a second copy in the container.
        if (savedInstanceState == null) {
            fragment = new MDMainFragment();
            Bundle args = new Bundle();
            args.putString("data", getIntent().getStringExtra("data"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        } else {
            // The lookup uses the container id, which is fixed by the setId call above, so it
            // finds the restored fragment whatever order views are rebuilt in.
            fragment = (MDMainFragment) getSupportFragmentManager().findFragmentById(container.getId());
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The field stays null if nothing was restored into the container; then the key goes
        // straight to the default handling.
        if (fragment != null && keyCode == KeyEvent.KEYCODE_BACK && fragment.onFragmentKeyUp(keyCode, event)) return true;
        return super.onKeyUp(keyCode, event);
    }
}
