/*
 * Drives the compass chooser screen under Robolectric. It builds the activity and repeatedly
 * drains the main looper until the list and its pictures have loaded. It then checks lock covers
 * and operation labels, found by id across the whole window. The views and find helpers walk the
 * decor view depth-first, so result lists come in layout order, which the index-based assertions
 * rely on. The second test polls the help view model's URL LiveData in the same way and reads the
 * values it holds.
 */
package oms.mmc.fslp.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.pass.AppConfigProvider;
import com.velviria.lorneto.pass.ui.ChangeLuoPanActivity;

import androidx.lifecycle.ViewModelProvider;

import oms.mmc.fslp.compass.ui.activity.CompassHelpActivity;
import oms.mmc.fslp.compass.viewmodel.CompassHelpViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The compass chooser lists the HD and normal compasses of the compass list service; free ones can be
 * picked (and become the compass dish in use), the others stay locked for an unpaid user.
 */
@RunWith(RobolectricTestRunner.class)
public class CompassChooserTest {

    /**
     * Depth-first pre-order walk: a matching view is added before its own children, so rows laid
     * out top to bottom appear in that order. Views that are not attached as children, such as
     * rows never laid out, are not found.
     */
    private static void views(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /**
     * Collects every view with the given id under the activity's decor view. The result is an
     * empty list, not null, when nothing matches, so a later get(0) on an absent id throws
     * IndexOutOfBoundsException.
     */
    private static List<View> find(ChangeLuoPanActivity activity, int id) {
        List<View> out = new ArrayList<>();
        views(activity.getWindow().getDecorView(), id, out);
        return out;
    }

    @Test
    public void listsCompassesLockedOnesStayLockedFreeOneIsPicked() throws Exception {
        ChangeLuoPanActivity chooser = Robolectric.buildActivity(ChangeLuoPanActivity.class).setup().get();
        RecyclerView list = chooser.findViewById(R.id.vLuoPanRv);
        // The adapter fills asynchronously. The loop sleeps 50 ms and drains the main looper up to
        // 100 times, about 5 s, until at least four items exist, then falls through to the
        // assertion either way.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 4); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(4, list.getAdapter().getItemCount());   // HD title, HD compasses, normal title, normal compasses
        // Measuring and laying out after the adapter filled binds rows into a tall 1080x4000
        // viewport, so all HD and normal rows become children that find can reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        ShadowLooper.idleMainLooper();
        // The pictures the list names load from the stand-in (a colour stands in while loading or on an error).
        android.widget.ImageView picture = (android.widget.ImageView) find(chooser, R.id.ItemHdCompass_ivCompass).get(0);
        // Polls up to 300 times at 10 ms. A colour drawable shown while loading is not a
        // BitmapDrawable, so the loop ends only once a real image is set or the tries run out.
        for (int i = 0; i < 300 && !(picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no compass picture", picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        // Three HD rows: the first one's cover is GONE because it is free, and the other two stay
        // VISIBLE for an unpaid user.
        List<View> hdLocks = find(chooser, R.id.ItemHdCompass_ivLockCover);
        assertEquals(3, hdLocks.size());
        assertEquals(View.GONE, hdLocks.get(0).getVisibility());
        assertEquals(View.VISIBLE, hdLocks.get(1).getVisibility());
        assertEquals(View.VISIBLE, hdLocks.get(2).getVisibility());

        List<View> operate = find(chooser, R.id.vCompassOperateTv);
        List<View> locks = find(chooser, R.id.vCompassIconCoverIv);
        // Six normal compass rows in layout order. Only the first two are free.
        assertEquals(6, operate.size());
        assertEquals("三合盘", ((TextView) find(chooser, R.id.tv_text).get(0)).getText().toString());   // each compass is bound: its name
        String unlock = chooser.getString(R.string.compass_choose_operate_unlock);
        // For i = 0 and 1 the cover is GONE and the label is anything but the unlock text. For i =
        // 2..5 the cover shows and the label equals the unlock string, so the boolean comparison
        // checks both directions.
        for (int i = 0; i < 6; i++) {
            assertEquals(i < 2 ? View.GONE : View.VISIBLE, locks.get(i).getVisibility());
            assertEquals(i < 2, !unlock.equals(((TextView) operate.get(i)).getText().toString()));
        }

        ((View) operate.get(4).getParent()).performClick();   // locked: goes to the VIP page, nothing is picked
        // The click listener sits on the label's parent row. An empty luopan URL afterwards shows
        // nothing was stored, and the activity stays open.
        assertEquals("", AppConfigProvider.Companion.getInstance().getLuoPanUrl());
        assertTrue(!chooser.isFinishing());

        ((View) operate.get(1).getParent()).performClick();   // free: becomes the compass in use
        // Index 1 is a free row: its picture URL becomes the stored luopan URL, and the activity
        // finishes with result code 10091.
        assertTrue(AppConfigProvider.Companion.getInstance().getLuoPanUrl().endsWith("/compass/img/1-1.png"));
        assertEquals(10091, shadowOf(chooser).getResultCode());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void helpPageShowsCompassPicturesOfTheList() throws Exception {
        CompassHelpActivity help = Robolectric.buildActivity(CompassHelpActivity.class).setup().get();
        CompassHelpViewModel model = new ViewModelProvider(help).get(CompassHelpViewModel.class);
        // isEmpty is called on the first URL's value before any load, so that LiveData must
        // already hold a non-null string at this point. The polling matches the list wait above.
        for (int i = 0; i < 100 && model.getFirstUrl().getValue().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(model.getFirstUrl().getValue().endsWith("/compass/img/1-1.png"));
        assertTrue(model.getSecondUrl().getValue().endsWith("/compass/img/1-2.png"));
        // The seventh URL is expected to stay null, while the first two end in the 1-1 and 1-2
        // pictures.
        assertEquals(null, model.getSeventhUrl().getValue());
        assertTrue(help.findViewById(R.id.vHelpAdBanner) != null);
    }
}
