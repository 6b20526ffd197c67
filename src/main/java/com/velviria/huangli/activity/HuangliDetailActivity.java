package com.velviria.huangli.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/** The almanac of one day (ext_data: the day in millis), opened from the day page's yi/ji rows; an empty host until HuangliFragment is built. */
public class HuangliDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
