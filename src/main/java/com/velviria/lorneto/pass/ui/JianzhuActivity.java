/*
 * Copies "extra_data" into "dressValue" before the parent's onCreate, which reads it for the
 * facing and the compass header. A missing value gives 0.
 */
package com.velviria.lorneto.pass.ui;

import android.os.Bundle;

/**
 * Building analysis screen (IntentRouter.startJianzhu*: extra_data, the facing's degree; a saved
 * house of record type 0): the compass ba-zhai screen for that facing.
 */
public class JianzhuActivity extends JiajvbazhaiActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("dressValue", getIntent().getFloatExtra("extra_data", 0f));
        super.onCreate(savedInstanceState);
    }
}
