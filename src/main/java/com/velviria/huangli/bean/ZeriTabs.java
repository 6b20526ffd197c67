package com.velviria.huangli.bean;

import android.content.Context;

import com.velviria.huangli.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of the zeri type chooser, one for each tab of the tab bar (frequently used,
 * marriage, life, building, rites, business). Their types are the almanac's yi/ji matters
 * (Chinese names, or the other list), in list order, shared out evenly over the sections.
 */
public class ZeriTabs {
    private static final int[] TITLES = {R.string.almanac_zeri_tab_frequently, R.string.almanac_zeri_tab_marry,
            R.string.almanac_zeri_tab_life, R.string.almanac_zeri_tab_building, R.string.almanac_zeri_tab_fete,
            R.string.almanac_zeri_tab_gs};

    public static List<ZeriTabInfo> getTabs(Context context, boolean isChinese) {
        String[] names = context.getResources().getStringArray(isChinese ? R.array.almanac_yiji_list : R.array.almanac_yiji_list2);
        int perTab = (names.length + TITLES.length - 1) / TITLES.length;
        List<ZeriTabInfo> tabs = new ArrayList<>();
        for (int t = 0; t < TITLES.length; t++) {
            List<ZeriType> types = new ArrayList<>();
            for (int id = t * perTab; id < Math.min(names.length, (t + 1) * perTab); id++) {
                ZeriType type = new ZeriType(id, names[id]);
                type.isDouble = t == 1;
                types.add(type);
            }
            tabs.add(new ZeriTabInfo(context.getString(TITLES[t]), types));
        }
        return tabs;
    }
}
