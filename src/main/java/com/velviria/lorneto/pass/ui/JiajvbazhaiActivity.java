/*
 * Reuses the house ba-zhai screen with a compass header, taking both the facing and the compass's
 * turn from the "dressValue" extra.
 */
package com.velviria.lorneto.pass.ui;

import com.velviria.lorneto.R;

import java.util.List;

import app.lorneto.ui.BaseLuopanAdapter;
import app.lorneto.ui.LuopanAdapter;
import degree.DegreeUtils;

/**
 * Home ba-zhai screen (PluginAppController "bazhai": dress, the facing's name, and dressValue, its
 * degree): the compass with the eight directions round it and the room selector (LuopanAdapter)
 * over the chosen room's reading, as on the house screen.
 */
public class JiajvbazhaiActivity extends FslpHouseBaZhaiActivity {

    @Override
    protected String orientation() {
        // A missing dressValue reads as 0, so the screen then faces the direction of 0 degrees.
        return DegreeUtils.toDirection(getIntent().getFloatExtra("dressValue", 0f));
    }

    @Override
    protected BaseLuopanAdapter<List<Integer>> createTop() {
        LuopanAdapter top = new LuopanAdapter(this, R.layout.adapter_bazhai_top_view);
        top.setCompassDegree(getIntent().getFloatExtra("dressValue", 0f));
        return top;
    }
}
