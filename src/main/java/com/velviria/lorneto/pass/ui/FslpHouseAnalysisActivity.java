package com.velviria.lorneto.pass.ui;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/** Floor-plan analysis screen (FslpHouseFragment): shows the plan picked or taken, passed as "ext_uri". */
public class FslpHouseAnalysisActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView plan = new ImageView(this);
        plan.setAdjustViewBounds(true);
        String uri = getIntent().getStringExtra("ext_uri");
        if (uri != null) {
            plan.setImageURI(Uri.parse(uri));
        }
        setContentView(plan);
    }
}
