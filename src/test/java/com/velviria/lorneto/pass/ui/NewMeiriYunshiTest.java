/*
 * Opens the daily fortune screen with and without a "data" extra and checks which of its two pager
 * pages comes first. It then follows the fortune page's link, which moves the pager to the
 * almanac. A second test hosts the almanac fragment alone in a plain FragmentActivity and compares
 * its header with today's calendar. It then clicks both locked entries and checks that each starts
 * the pay page for a result, with the product key at index 20.
 */
package com.velviria.lorneto.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.talvavan.pay.model.PayParams;
import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.order.LorneToPayManager;
import com.velviria.lorneto.pass.ui.fragment.HuangliFragment;
import com.velviria.ziweibazicommon.contact.ContactManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** Daily fortune and almanac tabs picked by the "data" extra and the scrollToHuangli broadcast; the almanac day page, whose locked zeri entry leads to the pay page. */
@RunWith(RobolectricTestRunner.class)
public class NewMeiriYunshiTest {

    /**
     * Builds the screen with an optional data extra; null leaves the extra out, which should open
     * on the first page. The looper is idled so the pager's starting page is set before the caller
     * reads it.
     */
    private static NewMeiriYunshiActivity open(String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMeiriYunshiActivity.class);
        if (data != null) intent.putExtra("data", data);
        NewMeiriYunshiActivity activity = Robolectric.buildActivity(NewMeiriYunshiActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void dataExtraAndBroadcastPickTheTab() {
        // Runs before either screen is built, so both open with no current contact id carried
        // over.
        ContactManager.get().clearCurrentId();
        NewMeiriYunshiActivity zeri = open("zeri");
        assertEquals(1, ((ViewPager) zeri.findViewById(R.id.yunshi_huangli_vp)).getCurrentItem());

        NewMeiriYunshiActivity yunshi = open(null);
        ViewPager pager = yunshi.findViewById(R.id.yunshi_huangli_vp);
        assertEquals(0, pager.getCurrentItem());
        // The daily fortune page's "to almanac" link sends scrollToHuangli, which moves the pager to the almanac.
        yunshi.findViewById(R.id.bazi_sendto_huangli).performClick();
        // The broadcast is delivered on the main looper, so the looper must be idled before the
        // pager index can change.
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void almanacDayShowsTodayAndZeriStaysLocked() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and creates its view at once, so the lookups below need
        // no wait for a pending transaction.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HuangliFragment()).commitNow();
        ShadowLooper.idleMainLooper();

        // Today is read when the test runs rather than fixed, so the expected day and year follow
        // the clock.
        Calendar today = Calendar.getInstance();
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)),
                ((TextView) activity.findViewById(com.velviria.huangli.R.id.huangli_top_day)).getText().toString());
        assertTrue(((TextView) activity.findViewById(com.velviria.huangli.R.id.huangli_top_date)).getText().toString()
                .startsWith(today.get(Calendar.YEAR) + "/"));
        assertFalse(((TextView) activity.findViewById(com.velviria.huangli.R.id.huangli_top_lunar)).getText().toString().isEmpty());
        String yi = ((TextView) activity.findViewById(com.velviria.huangli.R.id.huangli_yi_tv)).getText().toString().trim();
        // The comparison with "null" also catches a missing value that was turned into text.
        assertFalse(yi.isEmpty() || yi.equals("null"));
        // header + twelve two-hour slots
        assertEquals(13, ((LinearLayout) activity.findViewById(com.velviria.huangli.R.id.huangli_lunar_shichen)).getChildCount());

        // unpaid: the buy bar shows; both it and the zeri entry open the pay page for pay type 20
        assertEquals(View.VISIBLE, activity.findViewById(com.velviria.huangli.R.id.bottom_buy_layout).getVisibility());
        ShadowActivity shadow = shadowOf(activity);
        // The zeri entry and the bottom buy box are clicked in turn; each click queues one
        // started-for-result intent, and getNextStartedActivityForResult takes them off in order,
        // so each pass checks its own click.
        for (int id : new int[]{com.velviria.huangli.R.id.huangli_zeri, com.velviria.huangli.R.id.fslp_huangli_buy_bottom_box}) {
            activity.findViewById(id).performClick();
            ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
            assertEquals("com.talvavan.pay.PayActivity", pay.intent.getComponent().getClassName());
            assertEquals(PayParams.REQUEST_CODE, pay.requestCode);
            // The pay parameters travel as a Serializable extra under PayParams.KEY_PARAMS, and
            // the product string must contain the key at index 20 of PRODUCT_KEYS.
            PayParams params = (PayParams) pay.intent.getSerializableExtra(PayParams.KEY_PARAMS);
            assertTrue(params.getProductString().contains(LorneToPayManager.PRODUCT_KEYS[20]));
        }
    }
}
