/*
 * Runs the zone's screens under Robolectric. LanvavikLauncher starts LanvaVikHomeActivity, whose
 * header shows the stored person and whose WebView loads the zone page with the lingjiWebApp
 * bridge. The WebViewClient catches links and opens LanvaVikDetailActivity only for a person who
 * is not the example. The detail page hands pay requests from its bridge to PayActivity, and
 * ResultFragment renders score rows and text blocks. Picking a person in ZhaizhuListActivity
 * updates the home header through the shared ContactManager.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvavan.pay.PayActivity;
import com.talvavan.pay.model.PayParams;
import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.Util.LanvavikLauncher;
import com.velviria.lib.jieyizhuanqu.ui.activity.LanvaVikDetailActivity;
import com.velviria.lib.jieyizhuanqu.ui.activity.LanvaVikHomeActivity;
import com.velviria.lorneto.pass.order.zhaizhu.ZhaizhuListActivity;
import com.velviria.lorneto.pass.ui.LanvaVikOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import oms.mmc.web.MMCJsCallJava;

/** The zone: its home shows the person and the H5 page, links open detail pages, and a detail page pays through the app's pay page. */
@RunWith(RobolectricTestRunner.class)
public class LanvaVikZoneTest {

    @Test
    public void homeShowsThePersonAndOpensOrdersButNoPageForTheExampleUser() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher only starts the home page, so its intent is fed to Robolectric to build the
        // activity.
        LanvavikLauncher.launch(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        LanvaVikHomeActivity home = Robolectric.buildActivity(LanvaVikHomeActivity.class, started).setup().get();

        // The header shows the example person, which is why the example badge is visible.
        assertEquals("李四", ((TextView) home.findViewById(R.id.baZiUserInfoName)).getText().toString());
        assertEquals("男", ((TextView) home.findViewById(R.id.baZiUserInfoSex)).getText().toString());
        assertEquals("1985-07-15 00:00", ((TextView) home.findViewById(R.id.baZiUserInfoBirthday)).getText().toString());
        assertEquals("the stored person is the example", View.VISIBLE, home.findViewById(R.id.baZiUserExample).getVisibility());

        WebView web = home.findViewById(R.id.lanvavik_webview);
        // Only the start of the loaded URL is compared, so any query part is left free.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://h5.example/sap/lanvavik.html"));
        assertTrue(shadowOf(web).getJavascriptInterface("lingjiWebApp") instanceof MMCJsCallJava);

        // The client consumes the link and returns true even for the example person. It opens
        // nothing and shows a toast asking to change the person instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app.example/sap/detail.html"));
        assertNull("the example user opens no page", shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.bazi_lanvavik_toast_change_user_text), ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.lanvavik_look_order_lt).performClick();
        assertEquals(LanvaVikOrderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailPageLoadsItsUrlAndItsBridgeOpensThePayPage() {
        // This home activity is built without an intent, only as a context for starting the detail
        // page.
        Activity home = Robolectric.buildActivity(LanvaVikHomeActivity.class).setup().get();
        // As the home page opens a link of a signed-in (not example) user.
        LanvaVikDetailActivity.start(home, com.velviria.lib.jieyizhuanqu.Util.UrlUtils.withFormVisible("https://app.example/sap/detail.html", true));
        Intent started = shadowOf(home).getNextStartedActivity();
        LanvaVikDetailActivity detail = Robolectric.buildActivity(LanvaVikDetailActivity.class, started).setup().get();
        // Runs posted main-thread work before the loaded URL is read.
        ShadowLooper.idleMainLooper();

        WebView web = detail.findViewById(R.id.lanvavik_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://app.example/sap/detail.html?showform=1"));

        MMCJsCallJava app = (MMCJsCallJava) shadowOf(web).getJavascriptInterface("lingjiWebApp");
        // Calls the bridge the way the page's script would, with an order JSON and a callback
        // name. The bridge answers by starting PayActivity for a result with
        // PayParams.REQUEST_CODE.
        app.MMCOnlinePay("{\"order_id\":\"standin-order\"}", "onPay");
        ShadowActivity.IntentForResult pay = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(PayParams.REQUEST_CODE, pay.requestCode);

        detail.onBackPressed();
        assertTrue("no web history: back closes the page", detail.isFinishing());
    }

    @Test
    public void resultListShowsScoresAndTextBlocks() {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // The two items cover the two row kinds. The first has a score and a title and no text;
        // the second has score 0, an empty title and two lines of text.
        ResultFragment result = ResultFragment.newInstance().setItems(new com.velviria.lib.jieyizhuanqu.bean.ResultData(new com.velviria.lib.jieyizhuanqu.bean.ResultItem[]{
                new com.velviria.lib.jieyizhuanqu.bean.ResultItem(88, "Career", new String[0]),
                new com.velviria.lib.jieyizhuanqu.bean.ResultItem(0, "", new String[]{"first", "second"})}));
        // commitNow attaches the fragment at once, so its list is filled before the checks run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, result).commitNow();

        android.widget.LinearLayout list = host.findViewById(R.id.result_content_list);
        assertEquals(2, list.getChildCount());
        assertEquals("88", ((TextView) list.getChildAt(0).findViewById(R.id.score)).getText().toString());
        assertEquals("Career", ((TextView) list.getChildAt(0).findViewById(R.id.score_title)).getText().toString());
        assertEquals("a score of 0 is a text block; an empty title is hidden",
                View.GONE, list.getChildAt(1).findViewById(R.id.result_title).getVisibility());
        String text = ((TextView) list.getChildAt(1).findViewById(R.id.result_content)).getText().toString();
        // Both lines land in one text view and keep their order.
        assertTrue(text, text.contains("first") && text.indexOf("second") > text.indexOf("first"));
    }

    @Test
    public void aChosenHouseOwnerIsShownAndLetsALinkOpenTheDetailPage() {
        // A lunar record with a new id. The person list shows exactly one entry here.
        com.talvavan.pay.model.RecordModel saved = new com.talvavan.pay.model.RecordModel();
        saved.setId("R-9");
        saved.setName("王五");
        saved.setGender("female");
        saved.setBirthday("19900102030000");
        saved.setCalendarType("lunar");
        com.velviria.ziweibazicommon.contact.ContactManager.get().saveRecord(saved);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LanvavikLauncher.launch(host);
        LanvaVikHomeActivity home = Robolectric.buildActivity(LanvaVikHomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        // Clicking the header opens the list of people to pick a house owner from.
        home.findViewById(R.id.baZiUserInfoLayout).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(ZhaizhuListActivity.class.getName(), list.getComponent().getClassName());
        ZhaizhuListActivity owners = Robolectric.buildActivity(ZhaizhuListActivity.class, list).setup().get();
        android.widget.ListView people = owners.findViewById(com.velviria.lorneto.R.id.fslp_zhaizhu_listview);
        assertEquals(1, people.getCount());
        // Picking the first row finishes the list and changes the person the home header shows.
        people.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(owners.isFinishing());

        assertEquals("王五", ((TextView) home.findViewById(R.id.baZiUserInfoName)).getText().toString());
        assertEquals("女", ((TextView) home.findViewById(R.id.baZiUserInfoSex)).getText().toString());
        // The header shows the lunar birthday converted to a solar date, with the hour taken from
        // the stored string.
        assertEquals("lunar 1990-1-2 is solar 1990-01-28", "1990-01-28 03:00", ((TextView) home.findViewById(R.id.baZiUserInfoBirthday)).getText().toString());
        WebView web = home.findViewById(R.id.lanvavik_webview);
        // With a real person chosen, the same link that gave a toast for the example person now
        // opens the detail page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app.example/sap/detail.html");
        assertEquals(LanvaVikDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
