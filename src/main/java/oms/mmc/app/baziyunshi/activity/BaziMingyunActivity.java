/*
 * Shows the chart page by placing a new PaiPanFragment into a FrameLayout created as the screen's
 * content.
 */
package oms.mmc.app.baziyunshi.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import bazi.ui.PaiPanFragment;
import oms.mmc.app.baziyunshi.R;

/** The "bazi destiny" entry of the bazi menu: the current person's chart page (PaiPanFragment). */
public class BaziMingyunActivity extends BaseActivity {
    private FrameLayout container;

    @Override
    protected void setupTitle(TextView tvTitle) {
        tvTitle.setText(R.string.eightcharacters_bazi_mingyun);
    }

    @Override
    protected View createContentView() {
        container = new FrameLayout(this);
        // Fragment transactions need a container id, so one is generated at runtime.
        container.setId(View.generateViewId());
        return container;
    }

    @Override
    protected void initExtraViews() {
        // initExtraViews runs after setContentView, so the container is attached when commitNow
        // adds the fragment.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), new PaiPanFragment()).commitNow();
    }
}
