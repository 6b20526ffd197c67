/*
 * Builds the chooser's tabs from two parallel tables, TITLES and MATTERS, which must keep the same
 * length and order. Each matter is looked up in the Chinese yi/ji list to get its id, and that id
 * then picks the shown name from the list of the chosen language, so both string arrays must list
 * the same matters in the same order. A matter missing from the list is dropped.
 */
package com.velviria.huangli.bean;

import android.content.Context;

import com.velviria.huangli.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sections of the zeri type chooser, one for each tab of the tab bar (frequently used,
 * marriage, life, building, rites, business). Their types are the almanac's yi/ji matters
 * (Chinese names, or the other list) that each title names; only marriage takes two birth dates.
 */
public class ZeriTabs {
    /**
     * Index t here matches row t of MATTERS; a title without its row would make MATTERS[t] fail.
     */
    private static final int[] TITLES = {R.string.almanac_zeri_tab_frequently, R.string.almanac_zeri_tab_marry,
            R.string.almanac_zeri_tab_life, R.string.almanac_zeri_tab_building, R.string.almanac_zeri_tab_fete,
            R.string.almanac_zeri_tab_gs};
    /** Each section's matters, as almanac_yiji_list names them. */
    private static final String[][] MATTERS = {
            {"出行", "入宅", "装修", "求财", "入学", "会友", "上任", "远行", "移徙"},
            {"结婚", "嫁娶", "订盟", "安床"},
            {"沐浴", "纳畜", "收割", "搬家", "乘船", "扫舍", "求医", "治病", "疗病", "捕捉", "登高", "针灸", "栽种"},
            {"动土", "修饰垣墙", "平治道涂", "筑堤", "补垣", "塞穴", "破屋", "坏垣", "掘井", "伐木"},
            {"祭祀", "祈福", "安葬", "除服", "下葬", "破土"},
            {"开市", "交易", "立券", "纳财", "开仓", "赴任", "诉讼", "词讼"}};

    public static List<ZeriTabInfo> getTabs(Context context, boolean isChinese) {
        String[] names = context.getResources().getStringArray(isChinese ? R.array.almanac_yiji_list : R.array.almanac_yiji_list2);
        List<String> keys = Arrays.asList(context.getResources().getStringArray(R.array.almanac_yiji_list));
        List<ZeriTabInfo> tabs = new ArrayList<>();
        for (int t = 0; t < TITLES.length; t++) {
            List<ZeriType> types = new ArrayList<>();
            for (String matter : MATTERS[t]) {
                // E.g. if 嫁娶 sits at index 5 of almanac_yiji_list, its type gets id 5 and the name
                // at index 5 of the shown list; a matter not in the list is left out of its tab.
                int id = keys.indexOf(matter);
                if (id < 0) {
                    continue;
                }
                ZeriType type = new ZeriType(id, names[id]);
                // Both marriage names need two birthdays; every other type keeps isDouble false.
                type.isDouble = "结婚".equals(matter) || "嫁娶".equals(matter);
                types.add(type);
            }
            tabs.add(new ZeriTabInfo(context.getString(TITLES[t]), types));
        }
        return tabs;
    }
}
