/*
 * onCreate only inflates activity_buy_luo_pan after the platform setup; the activity reads no
 * extras and keeps no state of its own.
 */
package com.velviria.huangli.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velviria.huangli.R;

/**
 * The caiwei compass purchase page; nothing opens it since the compass's lock opens the pay page of
 * its service; its own content is not part of this app's code.
 */
public class BuyLuoPanActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_luo_pan);
    }
}
