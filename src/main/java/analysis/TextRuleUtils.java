/*
 * Derives love and marriage texts from the four pillars BaziCalculator returns for the lunar
 * date's solar day. A pillar value is taken modulo 12 for its branch and modulo 10 for its stem. A
 * calendar year maps to a branch by (year − 4) mod 12, so branch 0 is the first sign in ZODIAC.
 * Year lists scan the current year and the eleven after it. Relations compare branch distances:
 * six apart is a clash, and four or eight apart is a triple harmony.
 */
package analysis;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import bazi.calculator.BaziCalculator;
import data.bean.ItemInfoBean;
import oms.mmc.app.baziyunshi.R;
import oms.mmc.numerology.Lunar;

/**
 * Rules of the love and marriage pages over the branch relations: the peach-blossom branch of a
 * triple-harmony group, the six harmonies (zi-chou, yin-hai, ...), the clashes (six apart) and
 * the harms.
 */
public class TextRuleUtils {
    private static final String ZODIAC = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    private static final String[] LEVELS = {"上上等", "上等", "中上等", "中等", "下等", "下下等"};

    /**
     * Pillar order as used below: 0 year, 1 month, 2 day, 3 hour.
     */
    private static int[] pillars(Lunar lunar) {
        return BaziCalculator.pillars(lunar.getSolar());
    }

    /** Peach-blossom branch of a branch: you, mao, wu or zi by its triple-harmony group. */
    private static int peach(int zhi) {
        // Branches sharing zhi mod 4 share a peach branch: 0, 4 and 8 give 9; 1, 5 and 9 give 6;
        // 2, 6 and 10 give 3; 3, 7 and 11 give 0.
        return new int[]{9, 6, 3, 0}[zhi % 4];
    }

    private static int harmony(int zhi) {
        // Six-harmony partners sum to 1 mod 12, so 0 pairs with 1, 2 with 11 and 3 with 10.
        return Math.floorMod(1 - zhi, 12);
    }

    private static int thisYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    private static int yearZhi(int year) {
        // floorMod keeps the result in 0..11; for example, year 16 gives 0 and year 17 gives 1.
        return Math.floorMod(year - 4, 12);
    }

    /** The next twelve years whose branch is the peach blossom of the year or day branch. */
    public static Set<Integer> getLoveYears(Lunar lunar, int gender) {
        int[] p = pillars(lunar);
        Set<Integer> years = new LinkedHashSet<>();
        // Covers the current year plus eleven more. LinkedHashSet keeps them in ascending order.
        for (int y = thisYear(); y < thisYear() + 12; y++) {
            int zhi = yearZhi(y);
            // A year counts when its branch is the peach branch of either the year pillar or the
            // day pillar.
            if (zhi == peach(p[0] % 12) || zhi == peach(p[2] % 12)) years.add(y);
        }
        return years;
    }

    /** The next twelve years whose branch is in harmony with the day branch (the spouse palace). */
    public static Set<Integer> getMarriageYears(Lunar lunar, int gender) {
        int[] p = pillars(lunar);
        Set<Integer> years = new LinkedHashSet<>();
        for (int y = thisYear(); y < thisYear() + 12; y++) {
            int zhi = yearZhi(y);
            // A year counts when its branch is the day branch's six-harmony partner or a branch
            // four or eight steps on. For example, day branch 2 accepts 11, 6 and 10.
            if (zhi == harmony(p[2] % 12) || zhi == (p[2] % 12 + 4) % 12 || zhi == (p[2] % 12 + 8) % 12) years.add(y);
        }
        return years;
    }

    /** The first three of the next twelve years that are not among the given ones. */
    public static List<Integer> getOrdinaryYears(Set<Integer> years) {
        List<Integer> ordinary = new ArrayList<>();
        // Stops after three years, so fewer come back only when more than nine of the twelve years
        // are in the set.
        for (int y = thisYear(); y < thisYear() + 12 && ordinary.size() < 3; y++) {
            if (!years.contains(y)) ordinary.add(y);
        }
        return ordinary;
    }

    /** The peach blossoms in the chart: a row for each pillar whose branch is the year's peach branch. */
    public static List<ItemInfoBean> getPeachList(Context context, Lunar lunar, int gender) {
        int[] p = pillars(lunar);
        List<ItemInfoBean> list = new ArrayList<>();
        String[] names = {"年", "月", "日", "时"};
        // Only the year branch's peach blossom is sought, and only in pillars 1 to 3; the year
        // pillar itself is never listed.
        int peach = peach(p[0] % 12);
        for (int i = 1; i < 4; i++) {
            if (p[i] % 12 == peach) {
                ItemInfoBean bean = new ItemInfoBean();
                bean.setTitle(names[i] + "柱桃花");
                bean.setUrl(BaziCalculator.ganzhi(p[i]));
                bean.setCount(R.drawable.eightcharacters_zodiac_shu);
                list.add(bean);
            }
        }
        return list;
    }

    public static String getMingdaiTaohua(Context context, Lunar lunar, int gender) {
        int[] p = pillars(lunar);
        // Takes the character of the year pillar's peach branch from BaziCalculator.ZHI.
        return "桃花：" + BaziCalculator.ZHI.charAt(peach(p[0] % 12));
    }

    /** The zodiac of the triple harmony and six harmony of the year branch. */
    public static String getShengxiaoMatch(Context context, Lunar lunar) {
        int zhi = pillars(lunar)[0] % 12;
        // Three characters: the two triple-harmony signs four and eight steps on, then the
        // six-harmony sign. For zhi 0 that is indices 4, 8 and 1.
        return "" + ZODIAC.charAt((zhi + 4) % 12) + ZODIAC.charAt((zhi + 8) % 12) + ZODIAC.charAt(harmony(zhi));
    }

    /**
     * The zodiac signs of one match level with the year branch: 0 triple harmony, 1 six harmony,
     * 2 same sign, 3 the rest, 4 harm, 5 clash.
     */
    public static String getYearLevelText(Lunar lunar, int level) {
        int zhi = pillars(lunar)[0] % 12;
        // level indexes LEVELS, so it must be 0 to 5 or this throws.
        StringBuilder sb = new StringBuilder(LEVELS[level]).append('：');
        for (int other = 0; other < 12; other++) {
            int d = Math.floorMod(other - zhi, 12);
            int kind;
            // Each sign takes the first kind it fits. No sign fits two kinds, since harmony, clash
            // and harm can never coincide with each other or with the triple harmony. Harm is (7 −
            // zhi) mod 12, so zhi 0 is harmed by 7.
            if (d == 4 || d == 8) kind = 0;
            else if (other == harmony(zhi)) kind = 1;
            else if (d == 0) kind = 2;
            else if (d == 6) kind = 5;
            else if (other == Math.floorMod(7 - zhi, 12)) kind = 4;
            else kind = 3;
            if (kind == level) sb.append(ZODIAC.charAt(other));
        }
        return sb.toString();
    }

    public static String getWuxingSubTitle(Context context, Lunar lunar) {
        // The day stem is p[2] mod 10, mapped to an element index and then to its character in
        // WUXING.
        return "日主" + BaziCalculator.WUXING.charAt(BaziCalculator.ganWuxing(pillars(lunar)[2] % 10));
    }

    /** Section of the element match text: day master element and gender. */
    public static String getWuxingSection(Context context, Lunar lunar, Integer gender) {
        // Joins the element index and the gender as text; a null gender gives the text "null".
        return "" + BaziCalculator.ganWuxing(pillars(lunar)[2] % 10) + gender;
    }

    /** Key of the spouse text: the ten god of the day branch's main hidden stem, and gender. */
    public static String getSpouseKey(Lunar lunar, int gender) {
        int[] p = pillars(lunar);
        // Takes the first of the day branch's hidden stems as its main one. The key is the ten-god
        // index followed by the gender.
        return "" + BaziCalculator.shishenIndex(p[2] % 10, BaziCalculator.zanggan(p[2] % 12)[0]) + gender;
    }

    /** 0 harmony, 1 clash, 2 triple harmony, 3 harm between day and month branch, -1 none. */
    public static int getRelationCode(Lunar lunar, int gender) {
        int[] p = pillars(lunar);
        int day = p[2] % 12;
        int month = p[1] % 12;
        // d is the month branch's distance from the day branch. Harmony is tested first, then
        // clash, triple harmony and harm. For example, day 0 with month 6 gives d 6 and returns 1.
        int d = Math.floorMod(month - day, 12);
        if (month == harmony(day)) return 0;
        if (d == 6) return 1;
        if (d == 4 || d == 8) return 2;
        if (month == Math.floorMod(7 - day, 12)) return 3;
        return -1;
    }

    /** True when two branches clash. */
    public static boolean matches(int zhi, int other) {
        // Symmetric, since a difference of 6 in either direction is 6 mod 12.
        return Math.floorMod(zhi - other, 12) == 6;
    }
}
