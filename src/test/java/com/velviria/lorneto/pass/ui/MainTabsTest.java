/*
 * Builds the main screen to check which pager index each bottom tab selects (home 0, readings 2,
 * blessing 3) and which activity the buttons on those pages start. It also checks the intent
 * extras that make the main screen start a module at once, either a plain modulename or a JSON
 * actioncontent. The recommend and more-tools screens are opened by their ARouter paths, and each
 * page title is read through the shared title helper.
 */
package com.velviria.lorneto.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velviria.huangli.activity.HuangliActivity;
import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.ui.fragment.HomeTabFragment;
import com.velviria.lorneto.pass.ui.fragment.QiFuTabFragment;
import com.velviria.lorneto.pass.ui.fragment.RecommendCesuanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's home, readings and blessing tabs, the module extras it opens, and the readings and tools pages. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Returns the first attached fragment of the given type, so a tab is found by class rather
     * than by pager index; if none is attached it fails with a message such as "QiFuTabFragment is
     * not on the main screen".
     */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " is not on the main screen");
    }

    @Test
    public void homeTabHeadIconOpensUserCentre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no tab clicked, the pager should still be on its first item after idling.
        ShadowLooper.idleMainLooper();

        assertEquals(0, ((ViewPager) main.findViewById(R.id.fslp_main_vp)).getCurrentItem());
        assertEquals("首页", ((TextView) main.findViewById(R.id.home_tab_radiobtn)).getText().toString());
        HomeTabFragment home = tab(main, HomeTabFragment.class);
        // The head icon in the home page's header starts the user centre; the blessing tab's copy
        // is checked the same way below.
        home.requireView().findViewById(R.id.vHeadIconView).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FslpUserCenterActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void blessingTabShowsQiFuPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.shengpin_tab_radiobtn).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(3, ((ViewPager) main.findViewById(R.id.fslp_main_vp)).getCurrentItem());
        QiFuTabFragment qifu = tab(main, QiFuTabFragment.class);
        assertEquals("祈福转运", ((TextView) qifu.requireView().findViewById(R.id.vBCPageTitle)).getText().toString());
        qifu.requireView().findViewById(R.id.vHeadIconView).performClick();
        assertEquals(FslpUserCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void readingsTabShowsRecommendPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cesuan_tab_radiobtn).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(2, ((ViewPager) main.findViewById(R.id.fslp_main_vp)).getCurrentItem());
        RecommendCesuanFragment readings = tab(main, RecommendCesuanFragment.class);
        assertEquals("推荐测算", ((TextView) readings.requireView().findViewById(R.id.vBCPageTitle)).getText().toString());
        // On the tab, the readings page has its back button GONE; the same page as its own
        // activity shows it, which recommendAndMoreToolsOpenByTheirRoutes checks.
        assertEquals(android.view.View.GONE, readings.requireView().findViewById(R.id.vBCPageBack).getVisibility());
    }

    @Test
    public void moduleExtrasOpenTheNamedScreen() {
        Intent zeri = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("modulename", "zeri");
        // With only modulename set, setup() already starts the named screen, and no click is
        // involved.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, zeri).setup().get();
        assertEquals(HuangliActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A push's actioncontent names the module as JSON; the year's reading is not paid, so its locked page opens.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("actioncontent", "{\"modulename\":\"mll\",\"data\":\"2020\"}");
        // actioncontent is parsed as JSON: modulename picks the screen, and the data string
        // reaches it as the int extra year, which is read back with 0 as the default so a missing
        // extra fails.
        main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MaiLingLingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2020, started.getIntExtra("year", 0));
    }

    @Test
    public void recommendAndMoreToolsOpenByTheirRoutes() {
        // The compass screen's two buttons navigate to these ARouter paths.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // navigation(from) starts the target from the given activity, so the started intent is
        // read from that activity's shadow.
        ARouter.getInstance().build("/mobile/recommend_cesuan").navigation(from);
        Intent recommend = shadowOf(from).getNextStartedActivity();
        assertNotNull(recommend);
        assertEquals(RecommendCesuanActivity.class.getName(), recommend.getComponent().getClassName());
        RecommendCesuanActivity recommendPage = Robolectric.buildActivity(RecommendCesuanActivity.class, recommend).setup().get();
        assertEquals("推荐测算", title(recommendPage));
        // Unlike on the readings tab, the back button is shown on the standalone page.
        assertTrue(recommendPage.findViewById(R.id.vBCPageBack).isShown());

        ARouter.getInstance().build("/mobile/more_tools").navigation(from);
        Intent tools = shadowOf(from).getNextStartedActivity();
        assertEquals(MoreToolsActivity.class.getName(), tools.getComponent().getClassName());
        assertEquals("更多工具", title(Robolectric.buildActivity(MoreToolsActivity.class, tools).setup().get()));
    }

    /**
     * Idles the looper so the title is set, asserts that it is shown, and returns its text for the
     * caller to compare.
     */
    private static String title(Activity activity) {
        ShadowLooper.idleMainLooper();
        TextView title = activity.findViewById(R.id.vBCPageTitle);
        assertTrue(title.isShown());
        return title.getText().toString();
    }
}
