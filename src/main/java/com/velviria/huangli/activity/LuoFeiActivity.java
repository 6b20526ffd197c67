package com.velviria.huangli.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/** The caiwei (wealth-god direction) compass screen, opened by openModule("caiweiLuopan"); an empty host until LuopanFragment is built. */
public class LuoFeiActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
