/*
 * The content is a bare FrameLayout made in code, with no layout resource, no extras read and no
 * state kept.
 */
package com.velviria.huangli.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/** The zeri (auspicious-date) purchase page, opened from the almanac day page for a user who has not bought; an empty host until its module is built. */
public class HuangliBuyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
