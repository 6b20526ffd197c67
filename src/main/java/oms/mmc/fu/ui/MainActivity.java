/*
 * Fills the whole activity content with the catalogue fragment and hands that fragment a copy of
 * the launching intent's extras, or an empty Bundle when there are none.
 */
package oms.mmc.fu.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The amulet module's main screen: it shows the catalogue, FyChoiceMainFragment, with the intent's extras. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FyChoiceMainFragment fragment = new FyChoiceMainFragment();
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
