/*
 * Turns the title bar on in onCreate, before onCreateView builds it. It forwards the bar's back
 * button and title text to the setupTopButton and setupTitle hooks, and the back button keeps
 * BaseFragment's dismiss-or-back listener.
 */
package app.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Base fragment with its title bar shown; setupTopButton and setupTitle style the bar.
 */
public class BaseTitleFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarEnabled(true);
    }

    @Override
    protected void setupTitleLeftButton(Button titleLeftBtn) {
        super.setupTitleLeftButton(titleLeftBtn);
        setupTopButton(titleLeftBtn);
    }

    @Override
    protected void setupTitleText(TextView titleText) {
        setupTitle(titleText);
    }

    protected void setupTopButton(Button topBtn) {
    }

    protected void setupTitle(TextView title) {
    }

    protected void initViews(View view) {
    }
}
