/*
 * Tests the year (流年) chart screen under Robolectric. Each test saves or clears the current person
 * and starts LiuNianActivity, either through open or with its own intent. It then checks the chart
 * adapter's year cycle, the texts the adapter's draw call emits, or the dialogs, toasts and
 * intents the screen produces. Pay and detail flows are checked only through the intents the
 * screen starts, and the detail screen is then built from that same intent.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.core.graphics.ColorUtils;

import com.velviria.ziweibazicommon.contact.ContactManager;
import com.velviria.ziweibazicommon.contact.People;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import picker.YearPickerDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The year chart steps through the years; a locked year offers its purchase, the example person's years open. */
@RunWith(RobolectricTestRunner.class)
public class LiuNianActivityTest {

    /**
     * Runs the activity through setup to the resumed state, then flushes the main looper so that
     * work posted during creation has run before any assertion.
     */
    private static LiuNianActivity open(String personId, int year) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiuNianActivity.class)
                .putExtras(LiuNianActivity.createArgs(personId, year));
        LiuNianActivity activity = Robolectric.buildActivity(LiuNianActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static int shownYear(LiuNianActivity activity) {
        return ((MingPanView) activity.findViewById(R.id.liunian_view)).getMingAdapter().getYearCycle().getYear();
    }

    @Test
    public void yearsStepAndALockedYearOffersItsPurchase() {
        People.saveCurrent("ln-1", "Zhao", "female", "19900618080000");

        // Trace: the chart opens at 2030, one next click gives 2031 and two previous clicks give
        // 2029, so each click moves exactly one year either way.
        LiuNianActivity activity = open("ln-1", 2030);
        assertEquals(2030, shownYear(activity));
        activity.findViewById(R.id.next_year_btn).performClick();
        assertEquals(2031, shownYear(activity));
        activity.findViewById(R.id.pre_year_btn).performClick();
        activity.findViewById(R.id.pre_year_btn).performClick();
        assertEquals(2029, shownYear(activity));
        // 2029 is a 酉 year: its year palace is the palace in 酉.
        assertEquals(9, ((MingPanView) activity.findViewById(R.id.liunian_view)).getMingAdapter().getYearCycle().getStartIndex());

        // For this person and year the button opens a YearPickerDialog preset to the shown year
        // and starts no activity; only the dialog's pay button leaves the screen.
        activity.findViewById(R.id.yuncheng_year_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof YearPickerDialog);
        assertTrue(dialog.isShowing());
        assertEquals(2029, ((YearPickerDialog) dialog).getYear());
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.findViewById(R.id.elrevan_plug_analysis_pay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.talvavan.pay.PayActivity", pay.getComponent().getClassName());
    }

    @Test
    public void everyStarReadsOnItsCell() {
        People.saveCurrent("ln-2", "Qian", "female", "19920615080000");
        LiuNianActivity activity = open("ln-2", 2026);
        int focus = activity.getResources().getColor(R.color.elrevan_plug_gong_bgfocus_color);
        List<String> drawn = new ArrayList<>();
        List<String> unreadable = new ArrayList<>();
        // drawText skips super, so nothing is rasterised and each text the adapter draws is only
        // recorded; the 600×600 bitmap just gives the canvas a size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
                // A text counts as unreadable when its colour's contrast ratio (WCAG formula, via
                // ColorUtils) is below 3 against white or against the focused-cell colour. White
                // text gives ratio 1 on white and is flagged, while black text gives 21 and
                // passes.
                if (Math.min(ColorUtils.calculateContrast(paint.getColor(), Color.WHITE), ColorUtils.calculateContrast(paint.getColor(), focus)) < 3) unreadable.add(text);
            }
        };
        ((MingPanView) activity.findViewById(R.id.liunian_view)).getMingAdapter().draw(canvas, 600, 600);
        // 1992 is a 壬 year: 天梁 carries 化禄 and 紫微 化权.
        assertTrue(drawn.stream().anyMatch(t -> t.startsWith("天梁")) && drawn.stream().anyMatch(t -> t.startsWith("紫微")));
        // Comparing with an empty list, rather than asserting emptiness, makes a failure print the
        // unreadable texts themselves.
        assertEquals(new ArrayList<String>(), unreadable);
    }

    @Test
    public void theExamplePersonsYearOpensItsDetail() {
        // With no current contact and a null person id, the year button starts the detail screen
        // directly and passes the year in the "year" extra.
        ContactManager.get().clearCurrentId();
        LiuNianActivity activity = open(null, 2030);
        activity.findViewById(R.id.yuncheng_year_btn).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiuNianDetailActivity2016.class.getName(), detail.getComponent().getClassName());
        assertEquals(2030, detail.getIntExtra("year", 0));

        LiuNianDetailActivity2016 screen = Robolectric.buildActivity(LiuNianDetailActivity2016.class, detail).setup().get();
        String[] aspects = screen.getResources().getStringArray(R.array.elrevan_plug_liu_nian_xiang_pi);
        // The action-bar tabs and the pager pages must both equal the aspect array's length minus
        // two.
        assertEquals(aspects.length - 2, screen.getSupportActionBar().getTabCount());
        assertEquals(aspects.length - 2, screen.viewPager.getAdapter().getCount());
    }

    @Test
    public void aLockedEarlyYearAskedForItsDetailShowsTheTip() {
        People.saveCurrent("ln-2", "Qian", "male", "19850301080000");
        // isGoDetail asks for the detail screen during setup; for this person's 2016 chart the
        // screen instead toasts tip1 and starts nothing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiuNianActivity.class)
                .putExtras(LiuNianActivity.createArgs("ln-2", 2016)).putExtra("isGoDetail", true);
        LiuNianActivity activity = Robolectric.buildActivity(LiuNianActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.text_liunian_tip1), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theSharedChartIsAPictureTheTargetCanRead() throws Exception {
        People.saveCurrent("ln-3", "Sun", "female", "19900618080000");
        LiuNianActivity activity = open("ln-3", 2030);
        // Lays out the window at 480×800 so the chart has a real size to render; that 480 width is
        // what the shared picture must have.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        // The device plays the share sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        shadowOf(activity).clickMenuItem(R.id.elrevan_plug_liunian_share);
        Intent chooser = null;
        // The chooser is started asynchronously, so the loop polls every 10 ms for up to 300 tries
        // (about 3 s). If no chooser comes, it stays null and the next line throws.
        for (int i = 0; i < 300 && chooser == null; i++) {
            Thread.sleep(10);
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = activity.getContentResolver().openInputStream(picture)) {
            assertEquals(480, BitmapFactory.decodeStream(in).getWidth());
        }
    }
}
