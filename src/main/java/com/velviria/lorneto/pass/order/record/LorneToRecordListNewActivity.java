package com.velviria.lorneto.pass.order.record;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/** Record list screen (IntentRouter.startRecordList); an empty host until the records module brings in FslpRecordFragment. */
public class LorneToRecordListNewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
