package com.velviria.huangli.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the almanac screens: their fragments set the bar's title through it. */
public class AlcBaseActivity extends AppCompatActivity {
    public void setToolbarTitle(CharSequence title) {
        setTitle(title);
    }
}
