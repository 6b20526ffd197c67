/*
 * Opens the lamp home the way the app does, through the scheme dispatcher, then checks its two
 * pager tabs, the explanation dialog, the update broadcast, and the clicks that open lamp details,
 * the VIP page and the pay page. Lists fill from network responses on other threads, so every
 * check waits through waitFor, which polls and idles the main looper. The home's controller is
 * kept in a field because detail runs the home through a leave-and-return cycle between clicks,
 * and that cycle is what lets the next detail open.
 */
package com.talvavan.mingdeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talvavan.mingdeng.activity.LampDetailActivity;
import com.talvavan.mingdeng.activity.MDMainActivity;
import oms.mmc.pass.integral.ui.activity.VipIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.lorneto.SchemeDispatcher;

/** The lamp home opened through the scheme entry: buy tab from the catalogue, my-lamps tab, explanation, update broadcast, clicks. */
@RunWith(RobolectricTestRunner.class)
public class LampHomeTest {
    /**
     * Set by open and used by detail, so each test calls open first.
     */
    private org.robolectric.android.controller.ActivityController<MDMainActivity> controller;

    /**
     * Polls up to 500 times at 10 ms, about 5 seconds. On timeout it returns quietly, and the
     * assertion that follows fails instead.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Joins the text of every TextView under the view depth first, each followed by "|", so a list
     * holding one lamp reads "财运灯|".
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * A plain activity dispatches the action; the intent it starts must target the home, and that
     * same intent then builds the home.
     */
    private MDMainActivity open(String data) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeDispatcher.dispatchAction(from, "none_qfmd", data);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(MDMainActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(MDMainActivity.class, started).setup();
        return controller.get();
    }

    @Test
    public void schemeOpensHomeWhoseTabsLoadFromTheServer() throws Exception {
        // Empty data shows the whole catalogue, so both 健康灯 and 平安灯 must be listed.
        MDMainActivity home = open("");
        RecyclerView lamps = home.findViewById(R.id.recycleView);
        waitFor(() -> lamps.getAdapter() != null && lamps.getChildCount() > 0);
        String shown = texts(lamps);
        assertTrue(shown, shown.contains("健康灯") && shown.contains("平安灯"));

        home.findViewById(R.id.qfmdTitleRightView).performClick();
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertTrue(explanation.isShowing());
        explanation.findViewById(R.id.md_description_close).performClick();

        // Switches the pager to page 1 and sets the title to the md_gongdengge string.
        home.findViewById(R.id.lampCenter).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(home.getString(R.string.md_gongdengge), ((TextView) home.findViewById(R.id.qfmdTitleNameView)).getText().toString());
        View empty = home.findViewById(R.id.tv_empty);
        // No user is signed in, so the my-lamps page ends with its empty view shown.
        waitFor(() -> empty != null && empty.getVisibility() == View.VISIBLE);
        assertEquals("signed out: no lit lamps", View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void dataPicksLampsAndUpdateBroadcastTurnsToMyLamps() throws Exception {
        // Data "2" narrows the list to lamp 2, whose single row is 财运灯.
        MDMainActivity home = open("2");
        RecyclerView lamps = home.findViewById(R.id.recycleView);
        waitFor(() -> lamps.getAdapter() != null && lamps.getChildCount() > 0);
        assertEquals("财运灯|", texts(lamps));

        // The broadcast turns the pager to the my-lamps page.
        home.sendBroadcast(new Intent("qifumingdeng_update"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        assertNotNull(home.findViewById(R.id.tv_empty));
    }

    @Test
    public void lampClickOpensItsDetailOnceAndVipBarGoesToTheVipPage() throws Exception {
        MDMainActivity home = open("");
        RecyclerView lamps = home.findViewById(R.id.recycleView);
        waitFor(() -> lamps.getAdapter() != null && lamps.getChildCount() > 0);
        ViewGroup firstRow = (ViewGroup) lamps.getChildAt(0);
        // Child 1 of the first row is lamp 2; child 0, clicked next, is the health lamp.
        firstRow.getChildAt(1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(LampDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("lampId"));
        // The home has not been left and returned to, so this second click starts nothing.
        firstRow.getChildAt(0).performClick();
        assertNull("a second click is blocked", shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.tv_join).performClick();
        Intent vip = shadowOf(home).getNextStartedActivity();
        assertEquals(VipIntroActivity.class.getName(), vip.getComponent().getClassName());
    }

    private LampDetailActivity detail(MDMainActivity home, View item) throws Exception {
        item.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // The user comes back to the home page, so the next lamp or pack can open.
        controller.pause().stop().restart().start().resume();
        // A pack opens a different detail class, so the class to build is chosen from the started
        // component's name.
        Class<? extends LampDetailActivity> cls = started.getComponent().getClassName().endsWith("GroupLampDetailActivity")
                ? com.talvavan.mingdeng.activity.GroupLampDetailActivity.class : LampDetailActivity.class;
        LampDetailActivity detail = Robolectric.buildActivity(cls, started).setup().get();
        TextView name = detail.findViewById(R.id.MdDetail_tvName);
        // The detail is ready once its name text is filled from the loaded data.
        waitFor(() -> name.length() > 0);
        return detail;
    }

    @Test
    public void twoLampsAndAPackOpenInTurnEachWithItsOwnDetailAndBuyingGoesToThePayPage() throws Exception {
        MDMainActivity home = open("");
        RecyclerView lamps = home.findViewById(R.id.recycleView);
        RecyclerView packs = home.findViewById(R.id.groupRv);
        waitFor(() -> lamps.getChildCount() > 0 && packs.getChildCount() > 0);
        ViewGroup firstRow = (ViewGroup) lamps.getChildAt(0);
        LampDetailActivity wealth = detail(home, firstRow.getChildAt(1));
        LampDetailActivity health = detail(home, firstRow.getChildAt(0));
        // Opened third, after two lifecycle cycles of the home, from the first pack row.
        LampDetailActivity pack = detail(home, ((ViewGroup) packs.getChildAt(0)).getChildAt(1));

        assertEquals("财运灯", ((TextView) wealth.findViewById(R.id.MdDetail_tvName)).getText().toString());
        assertEquals("财运灯 - 祈求财运", ((TextView) wealth.findViewById(R.id.MdDetail_tvGxTitle)).getText().toString());
        android.widget.ImageView picture = wealth.findViewById(R.id.MdDetail_tvGxLampImg);
        // The picture arrives separately from the text, so it gets its own wait.
        waitFor(() -> picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertTrue("the lamp's picture from its detail", picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertTrue(texts(health.findViewById(R.id.MdDetail_gxIntroduce)).contains("适合祈求健康的人"));
        assertEquals("the pack's own name, as its list shows it", "全家灯组", ((TextView) pack.findViewById(R.id.MdDetail_tvName)).getText().toString());
        ViewGroup labels = pack.findViewById(R.id.MdDetail_llLabels);
        assertTrue(labels.getChildCount() > 0 && labels.getChildAt(0) instanceof com.talvavan.mingdeng.view.MdDetailGongXiaoLabelView);
        String prices = texts(pack.findViewById(R.id.MdDetail_priceView));
        String lampPrices = texts(wealth.findViewById(R.id.MdDetail_priceView));
        // The pack's price block must show both figures and must differ from a single lamp's
        // block, so the pack is not showing lamp prices.
        assertTrue(prices, prices.contains("点灯30天 ¥ 96") && prices.contains("¥ 76.8") && !prices.equals(lampPrices));

        pack.findViewById(R.id.MdDetail_btnBuy).performClick();
        // Buying starts the pay screen for a result; its PayParams extra names the pack product
        // and the chosen duration.
        org.robolectric.shadows.ShadowActivity.IntentForResult pay = shadowOf(pack).getNextStartedActivityForResult();
        assertEquals(com.talvavan.pay.PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        com.talvavan.pay.model.PayParams params = (com.talvavan.pay.model.PayParams) pay.intent.getSerializableExtra(com.talvavan.pay.model.PayParams.KEY_PARAMS);
        assertTrue(params.getProductString(), params.getProductString().contains("pack_p1") && params.getProductString().contains("点灯30天"));
    }
}
