/*
 * Drives the ba-zhai compass screen from a module request. The controller is asked to open
 * "bazhai" with the degree string "180", the started intent is rebuilt into the activity, and the
 * test waits until its adapter holds two rows. It then reads the dial in the first row and clicks
 * the door's direction to reveal the gate reading in the second row. Last, it clicks the dial's
 * centre to check that the owner list opens with the facing's name.
 */
package com.velviria.lorneto.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.order.zhaizhu.ZhaizhuListActivity;
import com.velviria.lorneto.pass.view.FslpSelectView;
import com.velviria.lorneto.pass.view.LuopanView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.plugin.route.PluginAppController;
import standin.Waits;

/**
 * Module "bazhai" opens the compass ba-zhai screen for the facing's degree: the directions round
 * the dial carry their stars, the door's one opens the gate reading, the centre the owner list.
 */
@RunWith(RobolectricTestRunner.class)
public class JiajvbazhaiTest {

    /**
     * Wraps Waits.until with one fixed set of limits, so every wait in this class uses the same
     * ones and states only its condition.
     */
    private static void waitFor(BooleanSupplier done) {
        Waits.until(done, 1000, 10, 50);
    }

    @Test
    public void compassShowsStarsAndOpensGateAndOwner() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // openModule is given the facing as a string; the checks below confirm it was read as due
        // south.
        PluginAppController.getInstance().openModule(from, "bazhai", "180");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(JiajvbazhaiActivity.class.getName(), opened.getComponent().getClassName());
        JiajvbazhaiActivity activity = Robolectric.buildActivity(JiajvbazhaiActivity.class, opened).setup().get();
        // Rows fill after loading, so nothing is read until the adapter reports both rows.
        waitFor(() -> activity.adapter.getItemCount() == 2);

        // Facing south (180), the house sits north; the door is taken on the facing.
        RecyclerView list = FslpHouseBaZhaiTest.layOut(activity);
        // The room selector shows each block's name whole, inside its own bounds.
        FslpSelectView rooms = list.getChildAt(0).findViewById(R.id.fslp_bazhai_adapter_top_sv);
        TextView room = rooms.getRecyclerView().getChildAt(0).findViewById(R.id.fslp_bazhai_top_sel_item_tv);
        Rect name = new Rect(0, 0, room.getWidth(), room.getHeight());
        // The Rect starts in the text view's own coordinates and is shifted into the selector's,
        // so its bottom can be compared with the selector's height to catch a name cut off below
        // its block.
        rooms.offsetDescendantRectToMyCoords(room, name);
        assertTrue(room.getText().length() > 0 && room.getHeight() > 0 && name.bottom <= rooms.getHeight());
        ViewGroup bagua = list.getChildAt(0).findViewById(R.id.fslp_jianzhu_bagua);
        // The dial is taken as bagua's last child, so it must stay added after any other children.
        LuopanView dial = (LuopanView) bagua.getChildAt(bagua.getChildCount() - 1);
        assertEquals(8, dial.itemViews.size());
        // Index 4 of the eight items is the south one for a facing of 180; its button being
        // selected and its image shown mark the door on the facing side.
        View south = dial.itemViews.get(4);
        Button southButton = south.findViewById(R.id.fslp_jianzhu_item_button);
        assertEquals("延年", southButton.getText().toString());
        assertTrue(southButton.isSelected());
        assertEquals(View.VISIBLE, south.findViewById(R.id.fslp_jianzhu_item_image).getVisibility());
        assertEquals("伏位", ((Button) dial.itemViews.get(0).findViewById(R.id.fslp_jianzhu_item_button)).getText().toString());

        south.performClick();
        // The list is laid out again after the click, so the row that the click opened is bound
        // before it is read.
        list = FslpHouseBaZhaiTest.layOut(activity);
        View middle = list.getChildAt(1);
        assertEquals(View.VISIBLE, middle.findViewById(R.id.luopan_content).getVisibility());
        assertEquals("大门方位", ((TextView) middle.findViewById(R.id.fslp_bazhai_room0_title_tv)).getText().toString());

        // The centre opens the house-owner analysis for this facing.
        dial.getChildAt(dial.getChildCount() - 1).performClick();
        Intent owner = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZhaizhuListActivity.class.getName(), owner.getComponent().getClassName());
        assertEquals("south", owner.getStringExtra("extra_oriente"));
    }
}
