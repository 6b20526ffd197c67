/*
 * Base activity whose getActivity lets subclasses pass themselves on as a plain Activity.
 */
package oms.mmc.fu.ui.activity;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the amulet module's pay screens. */
public class BaseLingJiActivity extends AppCompatActivity {

    public Activity getActivity() {
        return this;
    }
}
