/*
 * Hosts FslpRecordFragment as the whole screen, placed in the window's content container.
 */
package com.velviria.lorneto.pass.order.record;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.velviria.lorneto.pass.ui.fragment.FslpRecordFragment;

/** Record list screen (IntentRouter.startRecordList): the records' two tabs, FslpRecordFragment. */
public class LorneToRecordListNewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        // Only on first creation: after a rotation or restore the fragment manager brings the
        // fragment back itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FslpRecordFragment()).commit();
        }
    }
}
