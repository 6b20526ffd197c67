/*
 * Checks AuspiciousTimeViewBinder by binding it into a horizontal RecyclerView of twelve items and
 * reading each item's text views. The binder gets a callback that records every string it reports.
 * The test then requires the first slot to show the first branch and the last slot the last. Every
 * slot must show a one-character stem and one of two verdicts, and at least one report must carry
 * the expected prefix.
 */
package oms.mmc.power.change.ui.adpter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oms.mmc.power.R;

/** The daily-fortune tab's twelve two-hour slots: stem, branch and good/bad for today, the current one reported. */
@RunWith(RobolectricTestRunner.class)
public class AuspiciousTimeViewBinderTest {

    @Test
    public void twelveSlotsForTodayAndTheCurrentOneIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> current = new ArrayList<>();
        // The items are twelve empty strings whose content is never read; they only give the
        // String-registered binder twelve positions to bind.
        MultiTypeAdapter adapter = new MultiTypeAdapter(Collections.nCopies(12, ""));
        // The binder takes a Kotlin function, so the Java lambda has to return Unit.INSTANCE.
        adapter.register(String.class, new AuspiciousTimeViewBinder(time -> {
            current.add(time);
            return kotlin.Unit.INSTANCE;
        }));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // RecyclerView only creates children for items that fit, so the 4000-pixel width is what
        // lets all twelve be laid out and counted below.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 400);
        // Runs work posted to the main looper, which binding or the callback may rely on, before
        // anything is asserted.
        ShadowLooper.idleMainLooper();

        assertEquals(12, list.getChildCount());
        // The twelve branches of a day run 子 丑 寅 ... 亥 from the first slot.
        assertEquals("子", text(list.getChildAt(0), R.id.vTodayFortuneSuggestZhi));
        assertEquals("亥", text(list.getChildAt(11), R.id.vTodayFortuneSuggestZhi));
        for (int i = 0; i < 12; i++) {
            String xj = text(list.getChildAt(i), R.id.vTodayFortuneSuggestXiongJi);
            assertTrue(xj, "吉".equals(xj) || "凶".equals(xj));
            assertEquals(1, text(list.getChildAt(i), R.id.vTodayFortuneSuggestGan).length());
        }
        assertTrue(!current.isEmpty() && current.get(0).startsWith("当前："));
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
