package oms.mmc.app.baziyunshi.activity;

import android.widget.TextView;

import oms.mmc.app.baziyunshi.R;

/** The "bazi destiny" entry of the bazi menu; the menu only opens it. */
public class BaziMingyunActivity extends BaseActivity {

    @Override
    protected void setupTitle(TextView tvTitle) {
        tvTitle.setText(R.string.eightcharacters_bazi_mingyun);
    }
}
