package com.talvavan.mingdeng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** One lamp pack ("groupPackId" extra). */
public class GroupLampDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("groupPackId"));
        setContentView(text);
    }
}
