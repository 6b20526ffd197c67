package com.velviria.lorneto.pass.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.velviria.lorneto.pass.ui.fragment.WaterWindFragment;

/** Flying-star chart screen (PluginAppController "xuankong" when unlocked): hosts WaterWindFragment. */
public class WatchWaterWindActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentView(content);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(content.getId(), new WaterWindFragment()).commit();
        }
    }
}
