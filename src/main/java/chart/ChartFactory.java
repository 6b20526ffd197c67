/*
 * Builds a natal ziwei chart from a Lunar date in one pass through createChart. It finds the life
 * and body palaces from the lunar month and hour, and gives the twelve palaces stems counted on
 * from the stem of 寅. It then takes the bureau from the nayin of the life palace's stem and
 * branch, places every star by branch and attaches the year stem's transformation marks. Palaces
 * are stored by branch (0 子 to 11 亥), so a star's wrapped branch is directly its array slot. The
 * factory has no instance fields, so one shared instance serves every chart.
 */
package chart;

import android.content.Context;

import oms.mmc.numerology.Lunar;

/**
 * Works out ziwei charts: life palace from the lunar month and hour, palace stems from the year
 * stem, the bureau from the life palace's nayin, 紫微 from the birth day and bureau, the 紫微 and
 * 天府 series, the main auxiliary stars and the year stem's four transformations.
 */
public class ChartFactory {

    /** 化禄, 化权, 化科, 化忌 stars (Star indices) by year stem 甲 ... 癸. */
    static final int[][] SIHUA = {
            {5, 13, 3, 2},   // 甲 廉贞 破军 武曲 太阳
            {1, 11, 0, 7},   // 乙 天机 天梁 紫微 太阴
            {4, 1, 14, 5},   // 丙 天同 天机 文昌 廉贞
            {7, 4, 1, 9},    // 丁 太阴 天同 天机 巨门
            {8, 7, 17, 1},   // 戊 贪狼 太阴 右弼 天机
            {3, 8, 11, 15},  // 己 武曲 贪狼 天梁 文曲
            {2, 3, 7, 4},    // 庚 太阳 武曲 太阴 天同
            {9, 2, 15, 14},  // 辛 巨门 太阳 文曲 文昌
            {11, 0, 16, 3},  // 壬 天梁 紫微 左辅 武曲
            {13, 9, 7, 8},   // 癸 破军 巨门 太阴 贪狼
    };
    /** Nayin element of each pair of the sixty-cycle: M metal, F fire, W wood, E earth, A water. */
    private static final String NAYIN = "MFWEMFAEMWAEFWAMFWEMFAEMWAEFWA";
    /** Offsets from 紫微 of 紫微, 天机, 太阳, 武曲, 天同, 廉贞 (stars 0-5). */
    private static final int[] ZIWEI_SERIES = {0, -1, -3, -4, -5, -8};
    /** Offsets from 天府 of 天府, 太阴, 贪狼, 巨门, 天相, 天梁, 七杀, 破军 (stars 6-13). */
    private static final int[] TIANFU_SERIES = {0, 1, 2, 3, 4, 5, 6, 10};
    /** 天魁 and 天钺 branches by year stem. */
    private static final int[][] KUI_YUE = {{1, 7}, {0, 8}, {11, 9}, {11, 9}, {1, 7}, {0, 8}, {1, 7}, {6, 2}, {3, 5}, {3, 5}};
    /** 禄存 branch by year stem. */
    private static final int[] LU_CUN = {2, 3, 5, 6, 5, 6, 8, 9, 11, 0};

    /**
     * The single shared factory, created lazily by of.
     */
    private static ChartFactory instance;

    /**
     * Creates the instance under the class lock on first use and returns the same object on every
     * later call.
     */
    public static synchronized ChartFactory of(Context context) {
        if (instance == null) {
            instance = new ChartFactory();
        }
        return instance;
    }

    /**
     * floorMod makes negative offsets wrap forward: normalize(-3, 12) is 9, where -3 % 12 would
     * give -3.
     */
    public static int normalize(int value, int n) {
        return Math.floorMod(value, n);
    }

    /** Which year of life (虚岁) a year is for a person: 1 in the lunar birth year. */
    public static int getYearCount(Lunar lunar, int year) {
        // Counts inclusively: for a lunar birth year of 1990, the year 1992 gives 3.
        return year - lunar.getLunarYear() + 1;
    }

    /** The bureau of a palace from the nayin of its stem and branch. */
    static int bureauOf(int stem, int branch) {
        // Walks the sixty-cycle until one position fits both the stem (mod 10) and the branch (mod
        // 12). Such a position exists only when stem and branch have the same parity, which the
        // palace stems built in createChart always have. Example: 丙寅 is stem 2, branch 2, found at
        // cycle 2.
        int cycle = 0;
        while (cycle % 10 != stem || cycle % 12 != branch) cycle++;
        // Each nayin covers two consecutive cycle positions, so the index is cycle / 2. For 丙寅,
        // charAt(1) is 'F', which falls to the default and gives bureau 6.
        switch (NAYIN.charAt(cycle / 2)) {
            case 'A': return 2;
            case 'W': return 3;
            case 'M': return 4;
            case 'E': return 5;
            default: return 6;
        }
    }

    /** Branch of 紫微 from the lunar day and the bureau. */
    static int ziweiBranch(int day, int bureau) {
        // Finds the smallest add that makes day + add divisible by the bureau. Example: day 5,
        // bureau 3 gives add 1 and quotient 2.
        int add = 0;
        while ((day + add) % bureau != 0) add++;
        int quotient = (day + add) / bureau;
        // Counts on from 寅 (2), with quotient 1 landing on 寅 itself. In the example, 2 + 2 - 1 =
        // 3.
        int branch = 2 + quotient - 1;
        // An odd add moves back by add and an even add moves forward by it; an add of 0 leaves the
        // branch as it is. In the example, 3 - 1 = 2, which is 寅.
        branch += (add % 2 == 1) ? -add : add;
        return normalize(branch, 12);
    }

    public ChartContext createChart(Context context, Lunar lunar, int gender) {
        // Lunar month values above 12 have 12 taken off before any placement uses them.
        int month = lunar.getLunarMonth() > 12 ? lunar.getLunarMonth() - 12 : lunar.getLunarMonth();
        int hour = lunar.getLunarTime();
        int day = lunar.getLunarDay();
        // Year 4 is the 甲子 base: 1984 gives (1980 mod 10) = 0 甲 and (1980 mod 12) = 0 子.
        int yearStem = normalize(lunar.getLunarYear() - 4, 10);
        int yearBranch = normalize(lunar.getLunarYear() - 4, 12);

        // The life palace runs from 寅 forward by month - 1 and back by hour; the body palace runs
        // forward by both. Example: month 3, hour 2 gives ming 2 寅 and shen 6 午.
        int ming = normalize(2 + month - 1 - hour, 12);
        int shen = normalize(2 + month - 1 + hour, 12);
        // Stem of the 寅 palace from the year stem: 甲 and 己 give 2 丙, 乙 and 庚 give 4 戊, and on up
        // to 戊 and 癸, which give (4 * 2 + 2) % 10 = 0 甲.
        int yinStem = (yearStem % 5 * 2 + 2) % 10;

        Palace[] palaces = new Palace[12];
        for (int branch = 0; branch < 12; branch++) {
            // Stems run on from 寅, so 子 and 丑 take offsets 10 and 11. The name index counts
            // backward from ming, so the branch just before ming becomes 1 兄弟.
            int stem = (yinStem + normalize(branch - 2, 12)) % 10;
            palaces[branch] = new Palace(branch, stem, normalize(ming - branch, 12));
        }
        // Must come after the palaces are built, because the bureau reads the life palace's stem.
        int bureau = bureauOf(palaces[ming].getStem(), ming);

        // Holds a raw branch per star index; values may be negative or above 11 until they are
        // wrapped when the stars are added.
        int[] place = new int[Star.NAMES.length];
        int ziwei = ziweiBranch(day, bureau);
        for (int i = 0; i < ZIWEI_SERIES.length; i++) place[i] = ziwei + ZIWEI_SERIES[i];
        // 天府 mirrors 紫微 across the 寅–申 line: 紫微 at 寅 (2) gives 天府 at 寅 too, and 紫微 at 子 (0) gives
        // 天府 at 辰 (4).
        int tianfu = normalize(4 - ziwei, 12);
        for (int i = 0; i < TIANFU_SERIES.length; i++) place[6 + i] = tianfu + TIANFU_SERIES[i];
        place[14] = 10 - hour;                 // 文昌: from 戌 back by hour
        place[15] = 4 + hour;                  // 文曲: from 辰 on by hour
        place[16] = 4 + month - 1;             // 左辅: from 辰 on by month
        place[17] = 10 - (month - 1);          // 右弼: from 戌 back by month
        place[18] = KUI_YUE[yearStem][0];      // 天魁
        place[19] = KUI_YUE[yearStem][1];      // 天钺
        place[20] = LU_CUN[yearStem];          // 禄存
        // 擎羊 sits one branch after 禄存 and 陀罗 one branch before it; the wrap happens later.
        place[21] = LU_CUN[yearStem] + 1;      // 擎羊
        place[22] = LU_CUN[yearStem] - 1;      // 陀罗
        int group = yearBranch % 4;            // 申子辰 0, 巳酉丑 1, 寅午戌 2, 亥卯未 3
        int[] fireStart = {2, 3, 1, 9};
        int[] bellStart = {10, 10, 3, 10};
        // Each star starts at its group's branch and moves forward by the hour.
        place[23] = fireStart[group] + hour;   // 火星
        place[24] = bellStart[group] + hour;   // 铃星
        place[25] = 11 - hour;                 // 地空: from 亥 back by hour
        place[26] = 11 + hour;                 // 地劫: from 亥 on by hour

        int[] sihua = new int[Star.NAMES.length];
        // -1 marks a star without a transformation; without the fill, the default 0 would read as
        // 禄.
        java.util.Arrays.fill(sihua, -1);
        // Inverts the year stem's row so that each star index maps to the mark it carries.
        for (int i = 0; i < 4; i++) sihua[SIHUA[yearStem][i]] = i;

        for (int i = 0; i < place.length; i++) {
            // Wraps each raw branch here; addStar also records the branch on the star.
            palaces[normalize(place[i], 12)].addStar(new Star(i, sihua[i]));
        }
        return new ChartContext(lunar, gender, palaces, ming, shen, bureau);
    }

    /**
     * Leaves the chart unchanged and returns a new YearCycle on every call.
     */
    public YearCycle createYearCycle(ChartContext chart, int year) {
        return new YearCycle(chart, year);
    }
}
