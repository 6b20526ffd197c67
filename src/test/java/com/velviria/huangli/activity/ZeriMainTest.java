/*
 * Checks the zeri type chooser in two layers. The first is ZeRiMainActivity's list of header,
 * sections and footer with the frequently used tab selected, where clicking a type starts
 * ZeriDateActivity with that type serialized under ext_data. The second test reads
 * ZeriTabs.getTabs directly, with no activity. It checks the marriage section's types and that
 * isDouble is set only for the two marriage matters.
 */
package com.velviria.huangli.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.huangli.R;
import com.velviria.huangli.bean.ZeriTabInfo;
import com.velviria.huangli.bean.ZeriTabs;
import com.velviria.huangli.bean.ZeriType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The zeri type chooser: header, one section per tab; a picked type opens the date list for it. */
@RunWith(RobolectricTestRunner.class)
public class ZeriMainTest {

    @Test
    public void pickingATypeOpensItsDateList() {
        ZeRiMainActivity activity = Robolectric.buildActivity(ZeRiMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView list = activity.findViewById(R.id.almanac_zeri_main_recycler);
        // header, six sections, footer
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(activity.findViewById(R.id.almanac_zeri_tab_frequently).isSelected());

        // The header asks for the matter with its format filled.
        TextView header = (TextView) list.getLayoutManager().findViewByPosition(0);
        // The header must end with the raw text of that string resource, so the filled format
        // places it last.
        assertTrue(header.getText().toString().endsWith(activity.getString(R.string.alc_almanac_zeri_header_matter_r2b)));
        View section = list.getLayoutManager().findViewByPosition(1);
        assertNotNull(section);
        RecyclerView types = section.findViewById(R.id.almanac_zeri_tab_item_recycler);
        // Type rows are TextViews, so the shown text is the name the started intent must carry.
        TextView first = (TextView) types.getLayoutManager().findViewByPosition(0);
        first.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ZeriDateActivity.class.getName(), started.getComponent().getClassName());
        ZeriType type = (ZeriType) started.getSerializableExtra("ext_data");
        assertEquals(first.getText().toString(), type.name);
        // The first type of the first section is expected to carry id 0.
        assertEquals(0, type.id);
    }

    @Test
    public void eachSectionHoldsItsOwnMattersAndOnlyMarriageTakesTwoBirthDates() {
        // tabs.get(1) is the marriage section, the one right after the frequently used tab.
        List<ZeriTabInfo> tabs = ZeriTabs.getTabs(RuntimeEnvironment.getApplication(), true);
        List<String> marriage = new ArrayList<>();
        for (ZeriType type : tabs.get(1).types) {
            marriage.add(type.name);
        }
        assertEquals(Arrays.asList("结婚", "嫁娶", "订盟", "安床"), marriage);
        for (ZeriTabInfo tab : tabs) {
            for (ZeriType type : tab.types) {
                // The type name is the failure message; isDouble must be true exactly when the
                // name is 结婚 or 嫁娶, across every tab.
                assertEquals(type.name, type.name.equals("结婚") || type.name.equals("嫁娶"), type.isDouble);
            }
        }
    }
}
