/*
 * Splash screen that applies ActivitySetup before super.onCreate, shows the app version,
 * initialises remote config, and after 2000 ms opens MainActivity by class name and finishes
 * itself.
 */
package oms.mmc.app.baziyunshi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import helper.AppInfoUtils;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.util.RemoteConfigHelper;

import setup.ActivitySetup;

public class WelcomeActivity extends Activity {

    /**
     * Set by startRunnable just before it navigates; navigateToMain does nothing while this is
     * false.
     */
    private boolean ready = false;

    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            ready = true;
            navigateToMain();
        }
    };

    private void navigateToMain() {
        if (ready) {
            Intent intent = new Intent();
            intent.setClassName(this, "oms.mmc.app.baziyunshi.activity.MainActivity");
            startActivity(intent);
            finish();
        }
    }

    private void showVersion() {
        String version = AppInfoUtils.getVersionName(this);
        TextView versionView = (TextView) findViewById(R.id.version);
        versionView.setText("V" + version);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivitySetup.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eightcharacters_welcome_layout);
        RemoteConfigHelper.initRemoteConfig(this);
        showVersion();
        // The Handler is created on the main thread in onCreate, so navigation runs on the UI
        // thread two seconds later.
        new Handler().postDelayed(startRunnable, 2000);
    }

}
