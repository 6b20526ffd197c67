/*
 * Hosts one fragment in a FrameLayout made in code; subclasses give the fragment through
 * createFragment, and the container id survives recreation through the saved state.
 */
package com.velviria.lorneto.lib_base.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/** A screen that only hosts one fragment, filling the window. */
public abstract class SingleFragmentActivity extends AppCompatActivity {
    private int contentId;

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The saved id is reused so that a fragment restored by the fragment manager finds a
        // container with the id it was attached to.
        contentId = savedInstanceState != null && savedInstanceState.containsKey("content_id")
                ? savedInstanceState.getInt("content_id") : View.generateViewId();
        content.setId(contentId);
        setContentView(content);
        // After recreation the fragment manager restores the old fragment itself, and replacing it
        // again would build a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(content.getId(), createFragment()).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("content_id", contentId);
    }
}
