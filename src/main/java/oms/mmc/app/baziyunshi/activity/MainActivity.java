package oms.mmc.app.baziyunshi.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/** Bazi home screen (IntentRouter.startMainActivity, WelcomeActivity); an empty host until the bazi module brings in BaziMainFragment. */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
