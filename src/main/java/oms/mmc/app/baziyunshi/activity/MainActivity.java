/*
 * Hosts BaziMainFragment in a FrameLayout container that has a fixed id.
 */
package oms.mmc.app.baziyunshi.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import bazi.ui.BaziMainFragment;
import oms.mmc.app.baziyunshi.R;

/** Bazi home screen (IntentRouter.startMainActivity, WelcomeActivity): hosts the bazi menu BaziMainFragment. */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fixed resource id lets the restored fragment find its container after the activity
        // is recreated.
        container.setId(R.id.main_container);
        setContentView(container);
        // The fragment is added only on first creation. After recreation, the fragment manager
        // restores the existing one, which avoids a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), BaziMainFragment.newInstance(false)).commit();
        }
    }
}
