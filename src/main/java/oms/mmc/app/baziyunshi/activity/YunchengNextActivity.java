package oms.mmc.app.baziyunshi.activity;

import android.widget.TextView;

import app.calendar.YearConfig;
import oms.mmc.app.baziyunshi.R;

/** The yearly fortune entry of the bazi menu; the menu only opens it. */
public class YunchengNextActivity extends BaseActivity {

    @Override
    protected void setupTitle(TextView tvTitle) {
        tvTitle.setText(YearConfig.getInstance().getYear() + getString(R.string.eightcharacters_yuncheng_str));
    }
}
