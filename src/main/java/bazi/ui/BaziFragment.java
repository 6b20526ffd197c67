/*
 * Replaces the base load chain with its own no-argument getLoadResult, which reports SUCCEED
 * unless a subclass overrides it; the base's object-taking getLoadResult stays available.
 */
package bazi.ui;

import oms.mmc.app.baziyunshi.widget.CommonPager;

/** A bazi page that fills itself while its view is built; getLoadResult() reports that load. */
public class BaziFragment extends BaseBaziFragment {
    protected android.view.View contentLayout;

    @Override
    protected CommonPager.LoadResult loadData() {
        return getLoadResult();
    }

    protected CommonPager.LoadResult getLoadResult() {
        return CommonPager.LoadResult.SUCCEED;
    }
}
