/*
 * Inflates alc_activity_luofei_main and puts a LuopanFragment into its huangli_container.
 */
package com.velviria.huangli.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velviria.huangli.R;
import com.velviria.huangli.fragment.LuopanFragment;

/** The caiwei (wealth-god direction) compass screen, opened by openModule("caiweiLuopan"): hosts LuopanFragment. */
public class LuoFeiActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alc_activity_luofei_main);
        // Only on first creation: after recreation the fragment manager restores the fragment, and
        // adding another would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.huangli_container, new LuopanFragment()).commit();
        }
    }
}
