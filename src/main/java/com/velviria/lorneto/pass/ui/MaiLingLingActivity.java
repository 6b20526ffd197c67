/*
 * Builds its locked page in code: a title naming the year from the "year" extra, the locked
 * notice, and an unlock button that opens the VIP module with empty data. A missing year shows as
 * 0.
 */
package com.velviria.lorneto.pass.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.constants.AppConstants;

import app.plugin.route.PluginAppController;

/**
 * The locked page of one year's fortune reading (openModule "mll" while neither that year is unlocked
 * nor the user is VIP). The button opens the VIP page, which unlocks it.
 */
public class MaiLingLingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int year = getIntent().getIntExtra("year", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(this);
        title.setId(R.id.fslp_mll_head_title);
        title.setText(getString(R.string.fslp_mll_year_title, year));
        TextView desc = new TextView(this);
        desc.setId(R.id.fslp_mll_desc);
        desc.setText(R.string.fslp_mll_locked);
        Button buy = new Button(this);
        buy.setId(R.id.fslp_mll_buy_btn);
        buy.setText(R.string.fslp_mll_unlock);
        // This page is not finished, so it is still underneath when the user comes back from the
        // VIP page.
        buy.setOnClickListener(v -> PluginAppController.getInstance().openModule(this, AppConstants.MODULE_VIP, ""));
        root.addView(title);
        root.addView(desc);
        root.addView(buy);
        setContentView(root);
    }
}
