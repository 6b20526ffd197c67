/*
 * Reads the period years, the facing labels and the degree from the launch extras. It shows the
 * matching period title and the facing text, then fills a grid with the cells that
 * WaterWindFragment.buildCells makes from the same years and degree.
 */
package com.velviria.lorneto.pass.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.ui.fragment.WaterWindFragment;

import app.lorneto.DensityUtil;
import app.lorneto.ui.WaterWindAdapter;
import decoration.GridSpacingDecoration;

/**
 * Flying-star board (WaterWindFragment's chart button, extras zuoxiang, dress, dressValue,
 * startYear, endYear): the period and the facing passed, over the nine cells for that degree and period.
 */
public class XuangKongResultActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuangkong_result);
        // Missing year extras fall back to 2004 and 2023, and these must match a show_type entry
        // for the period title to be set.
        int startYear = getIntent().getIntExtra("startYear", 2004);
        int endYear = getIntent().getIntExtra("endYear", 2023);
        // show_type entries read "start-end（period）".
        for (String type : getResources().getStringArray(R.array.show_type)) {
            // Prefix match on "start-end". The loop does not break, so if several entries share
            // the prefix the last one is shown; with no match the title keeps its layout text.
            if (type.startsWith(startYear + "-" + endYear)) {
                ((TextView) findViewById(R.id.xuankong_result_period)).setText(type);
            }
        }
        ((TextView) findViewById(R.id.fslp_water_wind_position)).setText(getIntent().getStringExtra("dress") + " " + getIntent().getStringExtra("zuoxiang"));
        RecyclerView board = findViewById(R.id.fslp_choose_item_list);
        // Draws 1dp lines in fslp_recycler_line between the cells.
        board.addItemDecoration(new GridSpacingDecoration(this, DensityUtil.dipToPx(this, 1.0F), R.color.fslp_recycler_line));
        WaterWindAdapter adapter = new WaterWindAdapter();
        board.setAdapter(adapter);
        // A missing dressValue extra gives degree 0.
        adapter.setItems(WaterWindFragment.buildCells(getResources(), startYear, endYear, getIntent().getFloatExtra("dressValue", 0f)));
    }
}
