/*
 * Works on one chart: the life palace index is read once in the constructor, and each check asks
 * the chart which branch a star sits in. getGeJuIndex runs all twelve checks into a flag array in
 * NAMES order and then filters the flags by percent, so the result is always in ascending index
 * order. The helpers compare branches around the 12 branches; inSanFang and together treat a
 * negative branch as the star being absent.
 */
package oms.mmc.ziwei.model;

import java.util.ArrayList;
import java.util.List;

import chart.ChartContext;
import chart.ChartFactory;

/**
 * Finds the patterns (格局) of a chart's life palace from where its stars sit: in the life palace,
 * in its three sides and four directions (三方四正: itself, the two trine palaces 4 away and the
 * opposite palace) or flanking it (夹, the palaces either side). Levels up to 50 are auspicious
 * patterns, higher ones inauspicious. An auspicious pattern only holds when the auspicious stars'
 * share of the palace (the percent passed in) is at least half; below that it counts as broken.
 */
public class GeJuPanDuan {

    public static final String[] NAMES = {"紫府同宫", "紫府朝垣", "机月同梁", "杀破狼", "左右夹命", "昌曲夹命",
            "魁钺拱命", "火贪格", "铃贪格", "羊陀夹命", "空劫夹命", "火铃夹命"};
    /**
     * Pairs with NAMES by index; the loops use NAMES.length for both arrays, so the two must stay
     * the same length.
     */
    public static final int[] LEVELS = {10, 15, 30, 50, 20, 20, 25, 40, 40, 80, 90, 80};

    // Star indices of chart.Star
    private static final int ZIWEI = 0, TIANJI = 1, TIANTONG = 4, TIANFU = 6, TAIYIN = 7, TANLANG = 8,
            TIANLIANG = 11, QISHA = 12, POJUN = 13, WENCHANG = 14, WENQU = 15, ZUOFU = 16, YOUBI = 17,
            TIANKUI = 18, TIANYUE = 19, QINGYANG = 21, TUOLUO = 22, HUOXING = 23, LINGXING = 24,
            DIKONG = 25, DIJIE = 26;

    private final ChartContext chart;
    private final int ming;

    public GeJuPanDuan(ChartContext chart) {
        this.chart = chart;
        this.ming = chart.getMingIndex();
    }

    /** Indices into NAMES/LEVELS of the patterns found, in that order. */
    public List<Integer> getGeJuIndex(float percent) {
        boolean[] found = new boolean[NAMES.length];
        found[0] = inMing(ZIWEI) && inMing(TIANFU);
        // 紫府同宫 takes precedence: when both stars share the life palace, 紫府朝垣 is not reported, even
        // though that palace is also in its three sides.
        found[1] = !found[0] && inSanFang(ZIWEI) && inSanFang(TIANFU);
        found[2] = inSanFang(TIANJI) && inSanFang(TAIYIN) && inSanFang(TIANTONG) && inSanFang(TIANLIANG);
        found[3] = inMing(QISHA) || inMing(POJUN) || inMing(TANLANG);
        found[4] = flanks(ZUOFU, YOUBI);
        found[5] = flanks(WENCHANG, WENQU);
        found[6] = inSanFang(TIANKUI) && inSanFang(TIANYUE);
        // The fire star and 贪狼 must share one palace, and that palace must lie in the life
        // palace's three sides and four directions.
        found[7] = together(HUOXING, TANLANG) && inSanFang(TANLANG);
        found[8] = together(LINGXING, TANLANG) && inSanFang(TANLANG);
        found[9] = flanks(QINGYANG, TUOLUO);
        found[10] = flanks(DIKONG, DIJIE);
        found[11] = flanks(HUOXING, LINGXING);
        // The negation makes a NaN percent count as broken too. With percent 40, a found 机月同梁
        // (level 30) is dropped but a found 羊陀夹命 (level 80) is kept.
        boolean broken = !(percent >= 50);
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            if (found[i] && !(broken && LEVELS[i] <= 50)) {
                result.add(i);
            }
        }
        return result;
    }

    private int branchOf(int star) {
        return chart.findStar(star);
    }

    private boolean inMing(int star) {
        return branchOf(star) == ming;
    }

    private boolean inSanFang(int star) {
        int branch = branchOf(star);
        if (branch < 0) return false;
        int offset = ChartFactory.normalize(branch - ming, 12);
        // With ming 2, a star in branch 6 gives offset 4, one in branch 8 gives 6, and one in
        // branch 10 gives 8.
        return offset == 0 || offset == 4 || offset == 6 || offset == 8;
    }

    private boolean together(int a, int b) {
        return branchOf(a) >= 0 && branchOf(a) == branchOf(b);
    }

    /** The two stars sit in the palaces either side of the life palace. */
    private boolean flanks(int a, int b) {
        int before = ChartFactory.normalize(ming - 1, 12);
        int after = ChartFactory.normalize(ming + 1, 12);
        int ba = branchOf(a);
        int bb = branchOf(b);
        // Either star may take either side: with ming 5, a in 4 with b in 6 matches, and so does a
        // in 6 with b in 4. Both stars in one flanking palace does not match.
        return (ba == before && bb == after) || (ba == after && bb == before);
    }
}
