/*
 * Turns a contact's birth time into a chart. pillars maps a solar Calendar to four sixty-cycle
 * indices; the small static helpers read elements, ten gods, stages, hidden stems and nayin off
 * those indices; calculate ties them into a Bazi of display strings, element percentages,
 * strength, palace pillars and eight luck periods. The helpers depend only on their arguments, and
 * only birthCalendar and calculate read the contact. Indices must be in range, as an out-of-range
 * one throws from the array or string lookups.
 */
package bazi.calculator;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.Calendar;

import bazi.pay.ContactOrderChecker;
import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.entity.Bazi;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;
import time.DateUtils;

/**
 * The four pillars of a birth time and what a chart shows of them. Year and month pillars change
 * at the twelve "jie" solar terms (the year at lichun), found with the usual term-date formula
 * [Y*0.2422+C]-L; the day pillar counts days in the sixty cycle; the hour stem follows the day
 * stem. Stems and branches are indices: stem 0 = jia ... 9 = gui, branch 0 = zi ... 11 = hai,
 * a pillar is its index 0-59 in the sixty cycle.
 */
public class BaziCalculator {
    public static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    public static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    /** Five elements in generating order: wood, fire, earth, metal, water. */
    public static final String WUXING = "木火土金水";
    private static final String ZODIAC = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    /** Element of each branch. */
    private static final int[] ZHI_WUXING = {4, 2, 0, 0, 2, 1, 1, 2, 3, 3, 2, 4};
    /** Hidden stems of each branch, the main one first. */
    private static final int[][] ZANGGAN = {{9}, {5, 9, 7}, {0, 2, 4}, {1}, {4, 1, 9}, {2, 6, 4},
            {3, 5}, {5, 3, 1}, {6, 8, 4}, {7}, {4, 7, 3}, {8, 0}};
    /** Branch where each stem's twelve stages begin (changsheng). */
    private static final int[] CHANGSHENG = {11, 6, 2, 9, 2, 9, 5, 0, 8, 3};
    private static final String[] STAGES = {"长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓", "绝", "胎", "养"};
    /**
     * Index / 2 is the element relation from shishenIndex, and an odd index marks opposite
     * polarity.
     */
    private static final String[] SHISHEN = {"比肩", "劫财", "食神", "伤官", "偏财", "正财", "七杀", "正官", "偏印", "正印"};
    private static final String[] NAYIN = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水", "城头土",
            "白蜡金", "杨柳木", "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "砂中金", "山下火", "平地木", "壁上土",
            "金箔金", "覆灯火", "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"};
    /** Term constants C of the twelve jie, from xiaohan (January) to daxue (December), 20th and 21st century. */
    private static final double[] JIE_C20 = {6.11, 4.6295, 6.3826, 5.59, 6.318, 6.5, 7.928, 8.35, 8.44, 9.098, 8.218, 7.9};
    /**
     * Both JIE arrays are indexed by solar month 0..11; jieDay uses this one from 2000 on.
     */
    private static final double[] JIE_C21 = {5.4055, 3.87, 5.63, 4.81, 5.52, 5.678, 7.108, 7.5, 7.646, 8.318, 7.438, 7.18};

    /** Day of month of the jie that opens the given solar month (0 = January). */
    public static int jieDay(int year, int month) {
        // Example: January 2024 gives y = 24, c = 5.4055, leaps = 5, and floor(5.8128 + 5.4055) =
        // 11; minus 5 gives the 6th.
        int y = year % 100;
        double c = year >= 2000 ? JIE_C21[month] : JIE_C20[month];
        // January and February count leap years through y - 1, since the current year's Feb 29 has
        // not passed; floorDiv makes y = 0 give -1, so January 2000 yields 5 + 1 = 6.
        int leaps = month <= 1 ? Math.floorDiv(y - 1, 4) : y / 4;
        return (int) Math.floor(y * 0.2422 + c) - leaps;
    }

    public static int cycleIndex(int gan, int zhi) {
        // Valid only when gan and zhi have the same parity; the + 60 keeps the sum non-negative.
        // Example: gan 0, zhi 10 gives 10, jiaxu.
        return (6 * gan - 5 * zhi + 60) % 60;
    }

    public static String ganzhi(int cycle) {
        return "" + GAN.charAt(cycle % 10) + ZHI.charAt(cycle % 12);
    }

    /** Two-hour period of an hour of day: 0 = zi (23-1 o'clock) ... 11 = hai. */
    public static int hourBranch(int hour) {
        // Example: 23 and 0 give 0, 1 gives 1, 12 gives 6.
        return (hour + 1) / 2 % 12;
    }

    /** The year, month, day and hour pillars of a solar time. */
    public static int[] pillars(Calendar solar) {
        int year = solar.get(Calendar.YEAR);
        int month = solar.get(Calendar.MONTH);
        int day = solar.get(Calendar.DAY_OF_MONTH);
        // Solar month index from the last jie: 0 = the month opened by xiaohan in January.
        int m = day >= jieDay(year, month) ? month : month - 1;
        // m is the month opened by the last jie, -1 in early January before xiaohan; before lichun
        // (m < 1) the chart year is still the previous one.
        int baziYear = m >= 1 ? year : year - 1;
        // Example: 2024 gives 2020 mod 60 = 40, a jia stem with a chen branch.
        int yearCycle = Math.floorMod(baziYear - 4, 60);
        // Month branch: xiaohan opens chou (1), lichun opens yin (2).
        int monthZhi = Math.floorMod(m + 1, 12);
        // monthZhi wraps m + 1, so m = -1 gives zi, 0 chou and 1 yin. The yin month's stem follows
        // from the year stem: jia or ji years give 2 (bing), yi or geng years give 4.
        int yinMonthGan = (yearCycle % 10 % 5 * 2 + 2) % 10;
        // Later months step the stem once per branch past yin, so in a jia year the mao month gets
        // stem 3.
        int monthGan = (yinMonthGan + Math.floorMod(monthZhi - 2, 12)) % 10;
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(1949, Calendar.OCTOBER, 1);
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, day);
        // 1949-10-01 was a jiazi day.
        int dayCycle = (int) Math.floorMod(LunarCalendar.daysBetween(start, date), 60L);
        int hourZhi = hourBranch(solar.get(Calendar.HOUR_OF_DAY));
        // From 23 o'clock the next day's stem sets the hour stem while the day pillar stays: on a
        // jiazi day, 23 h gives (1 % 5) * 2 + 0 = 2, a bing zi hour.
        int hourGan = ((dayCycle + (solar.get(Calendar.HOUR_OF_DAY) == 23 ? 1 : 0)) % 10 % 5 * 2 + hourZhi) % 10;
        // Array order is year, month, day, hour, and every later method indexes it that way.
        return new int[]{yearCycle, cycleIndex(monthGan, monthZhi), dayCycle, cycleIndex(hourGan, hourZhi)};
    }

    public static int ganWuxing(int gan) {
        return gan / 2;
    }

    public static int zhiWuxing(int zhi) {
        return ZHI_WUXING[zhi];
    }

    /** Ten-god index (into SHISHEN) of a stem seen from the day stem. */
    public static int shishenIndex(int dayGan, int gan) {
        // Relation 0 is the same element, 1 the one the day master makes, 2 the one it overcomes,
        // 3 the one overcoming it and 4 the one making it.
        int relation = Math.floorMod(ganWuxing(gan) - ganWuxing(dayGan), 5);
        // Example: day stem jia (0) against geng (6) gives relation 3 with the same parity, so
        // index 6, 七杀.
        return relation * 2 + (dayGan % 2 == gan % 2 ? 0 : 1);
    }

    public static String shishen(int dayGan, int gan) {
        return SHISHEN[shishenIndex(dayGan, gan)];
    }

    public static String nayin(int cycle) {
        return NAYIN[cycle / 2];
    }

    /** Twelve-stage index of a stem at a branch. */
    public static int stage(int gan, int zhi) {
        // Yang stems count forward from their changsheng branch and yin stems backward: jia at zi
        // gives 1 (沐浴), and yi at si also gives 1.
        return gan % 2 == 0 ? Math.floorMod(zhi - CHANGSHENG[gan], 12) : Math.floorMod(CHANGSHENG[gan] - zhi, 12);
    }

    public static int[] zanggan(int zhi) {
        return ZANGGAN[zhi];
    }

    /** True when the luck periods run forward: a yang year for a man, a yin year for a woman. */
    public static boolean forward(int yearCycle, int gender) {
        // A non-zero gender is a man, matching calculate's 男/女 choice; an even yearCycle is a yang
        // year.
        return (yearCycle % 2 == 0) == (gender != 0);
    }

    /** The age at which the first luck period starts: three days to the nearest jie make one year. */
    public static int startAge(Calendar solar, boolean forward) {
        Calendar jie = Calendar.getInstance();
        jie.clear();
        int year = solar.get(Calendar.YEAR);
        int month = solar.get(Calendar.MONTH);
        int day = solar.get(Calendar.DAY_OF_MONTH);
        // Forward targets the next jie: next month's if this month's falls today or has passed
        // (December rolls into January of the next year), otherwise this month's.
        if (forward) {
            if (day >= jieDay(year, month)) {
                month++;
                if (month > 11) { month = 0; year++; }
            }
        } else if (day < jieDay(year, month)) {
            month--;
            if (month < 0) { month = 11; year--; }
        }
        jie.set(year, month, jieDay(year, month));
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(solar.get(Calendar.YEAR), solar.get(Calendar.MONTH), solar.get(Calendar.DAY_OF_MONTH));
        long days = Math.abs(LunarCalendar.daysBetween(date, jie));
        // Only dates count, not hours. Example: 10 days gives round(3.33) = 3; a birth on the jie
        // day counted backward gives 0 days, raised to 1.
        return (int) Math.max(1, Math.round(days / 3.0));
    }

    /** Pillars of the eight luck periods, stepping from the month pillar. */
    public static int[] dayunCycles(int monthCycle, boolean forward) {
        int[] cycles = new int[8];
        for (int i = 0; i < 8; i++) {
            // Example: month cycle 0 counted backward gives 59, 58 and so on; month cycle 2
            // counted forward gives 3 through 10.
            cycles[i] = Math.floorMod(monthCycle + (forward ? i + 1 : -(i + 1)), 60);
        }
        return cycles;
    }

    /** Counts of the five elements over the four stems and four branches. */
    public static int[] wuxingCounts(int[] pillars) {
        int[] counts = new int[5];
        for (int p : pillars) {
            // Each pillar adds its stem and its branch, so the five counts always sum to 8.
            counts[ganWuxing(p % 10)]++;
            counts[zhiWuxing(p % 12)]++;
        }
        return counts;
    }

    /** True when the day master's own and supporting elements make half the chart or more. */
    public static boolean isStrong(int[] pillars) {
        int[] counts = wuxingCounts(pillars);
        int self = ganWuxing(pillars[2] % 10);
        // self - 1 in generating order is the element that makes the day master, so for wood (0)
        // it is water (4).
        return counts[self] + counts[Math.floorMod(self - 1, 5)] >= 4;
    }

    public static Calendar birthCalendar(ContactOrderChecker checker) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(DateUtils.toMillis(checker.getContact().getBirthday()));
        return birth;
    }

    public static Bazi calculate(Context context, ContactOrderChecker checker, boolean exact) {
        Calendar birth = birthCalendar(checker);
        int gender = checker.getContact().getGender();
        int[] p = pillars(birth);
        int dayGan = p[2] % 10;
        Bazi bazi = new Bazi();
        bazi.setName(checker.getContact().getName());
        bazi.setSex(gender == 0 ? "女" : "男");
        bazi.setGongli(birth.get(Calendar.YEAR) + "年" + (birth.get(Calendar.MONTH) + 1) + "月"
                + birth.get(Calendar.DAY_OF_MONTH) + "日 " + birth.get(Calendar.HOUR_OF_DAY) + "时");
        Lunar lunar = LunarCalendar.solarToLunar(birth);
        int lunarMonth = lunar.getLunarMonth();
        // A lunar month above 12 marks a leap month, so 13 prints as 闰1; getLunarTime is used
        // directly as a ZHI index.
        bazi.setNongli(lunar.getLunarYear() + "年" + (lunarMonth > 12 ? "闰" + (lunarMonth - 12) : String.valueOf(lunarMonth))
                + "月" + lunar.getLunarDay() + "日 " + ZHI.charAt(lunar.getLunarTime()) + "时");
        int yearZhi = p[0] % 12;
        // The zodiac follows the chart year, which turns at lichun rather than at the lunar new
        // year.
        bazi.setZodiac(String.valueOf(ZODIAC.charAt(yearZhi)));
        int[] zodiacIds = {R.drawable.eightcharacters_zodiac_shu, R.drawable.eightcharacters_zodiac_niu,
                R.drawable.eightcharacters_zodiac_hu, R.drawable.eightcharacters_zodiac_tu,
                R.drawable.eightcharacters_zodiac_long, R.drawable.eightcharacters_zodiac_she,
                R.drawable.eightcharacters_zodiac_ma, R.drawable.eightcharacters_zodiac_yang,
                R.drawable.eightcharacters_zodiac_hou, R.drawable.eightcharacters_zodiac_ji,
                R.drawable.eightcharacters_zodiac_gou, R.drawable.eightcharacters_zodiac_zhu};
        bazi.setZodiacPhotoId(zodiacIds[yearZhi]);
        bazi.setPillars(p);

        String[] shishens = new String[4];
        SpannableStringBuilder[] pillarTexts = new SpannableStringBuilder[4];
        SpannableStringBuilder[] zanggans = new SpannableStringBuilder[4];
        String[] nayins = new String[4];
        String[] dishis = new String[4];
        String[] zhishens = new String[4];
        for (int i = 0; i < 4; i++) {
            int gan = p[i] % 10;
            int zhi = p[i] % 12;
            // The day stem itself is labelled 日主 instead of its own ten-god, 比肩.
            shishens[i] = i == 2 ? "日主" : shishen(dayGan, gan);
            pillarTexts[i] = new SpannableStringBuilder(GAN.charAt(gan) + "\n" + ZHI.charAt(zhi));
            StringBuilder hidden = new StringBuilder();
            for (int h : ZANGGAN[zhi]) {
                if (hidden.length() > 0) hidden.append('\n');
                hidden.append(GAN.charAt(h)).append(shishen(dayGan, h));
            }
            zanggans[i] = new SpannableStringBuilder(hidden);
            nayins[i] = nayin(p[i]);
            dishis[i] = STAGES[stage(dayGan, zhi)];
            // zhishen is the ten-god of each branch's main hidden stem, the first entry in
            // ZANGGAN.
            zhishens[i] = shishen(dayGan, ZANGGAN[zhi][0]);
        }
        bazi.setShishens(shishens);
        bazi.setQianzaoKunzaos(pillarTexts);
        bazi.setZanggans(zanggans);
        bazi.setNayins(nayins);
        bazi.setDishis(dishis);
        bazi.setZhishens(zhishens);

        int[] counts = wuxingCounts(p);
        int[] percents = new int[5];
        // Integer division turns a count of 3 into 37, so counts of 3, 3, 1, 1, 0 give percentages
        // summing to 98.
        for (int i = 0; i < 5; i++) percents[i] = counts[i] * 100 / 8;
        bazi.setWuxingPercents(percents);

        // Season element of the month branch is prosperous; then the one it makes, the one that
        // makes it, the one that overcomes it and the one it overcomes.
        int season = zhiWuxing(p[1] % 12);
        // A state's index is the distance in generating order from the season element, so in a yin
        // (wood) month wood gets 旺, fire 相, earth 死, metal 囚 and water 休.
        String[] states = {"旺", "相", "死", "囚", "休"};
        StringBuilder wangxiang = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            if (i > 0) wangxiang.append(' ');
            wangxiang.append(WUXING.charAt(i)).append(states[Math.floorMod(i - season, 5)]);
        }
        bazi.setWangxiangxiuqiusi(wangxiang.toString());
        boolean strong = isStrong(p);
        // self indexes WUXING; for a wood day master the xiyong text is 火金 when strong and 水木 when
        // weak.
        int self = ganWuxing(dayGan);
        bazi.setRizhuWangruo(strong ? "日主偏旺" : "日主偏弱");
        // A strong day master is helped by what drains or checks it, a weak one by what makes or joins it.
        bazi.setXiyongShen(strong
                ? "" + WUXING.charAt((self + 1) % 5) + WUXING.charAt((self + 3) % 5)
                : "" + WUXING.charAt(Math.floorMod(self - 1, 5)) + WUXING.charAt(self));

        int monthGan = p[1] % 10;
        int monthZhi = p[1] % 12;
        // Stem + 1 and branch + 3 both flip parity, so the pair stays valid: 丙寅 gives 丁巳.
        bazi.setTaiyuan(ganzhi(cycleIndex((monthGan + 1) % 10, (monthZhi + 3) % 12)));
        // Months are numbered from yin = 1, so zi is 11 and chou 12; hours are numbered from zi =
        // 1.
        int monthNum = Math.floorMod(monthZhi - 2, 12) + 1;
        int hourNum = p[3] % 12 + 1;
        // Example: yin month (1) and zi hour (1) give (13 - 2) mod 12 + 1 = 12, and mingZhi = 13 %
        // 12 = 1, chou.
        int n = Math.floorMod(14 - (monthNum + hourNum) - 1, 12) + 1;
        int mingZhi = (n + 1) % 12;
        // The stem follows from the year stem by the same rule as the month stems in pillars.
        int mingGan = ((p[0] % 10 % 5 * 2 + 2) + Math.floorMod(mingZhi - 2, 12)) % 10;
        bazi.setMinggong(ganzhi(cycleIndex(mingGan, mingZhi)));
        // xunZhi is the branch paired with jia in the day's ten-day group: for 丙寅 it is 0, so the
        // empty pair is the branches at 10 and 11.
        int xunZhi = Math.floorMod(p[2] % 12 - p[2] % 10, 12);
        bazi.setRikong("" + ZHI.charAt((xunZhi + 10) % 12) + ZHI.charAt((xunZhi + 11) % 12));

        boolean forward = forward(p[0], gender);
        int startAge = startAge(birth, forward);
        bazi.setQidayun(startAge + "岁起运");
        int[] cycles = dayunCycles(p[1], forward);
        int[] ages = new int[8];
        SpannableStringBuilder[] dayuns = new SpannableStringBuilder[8];
        for (int i = 0; i < 8; i++) {
            ages[i] = startAge + 10 * i;
            // Each period shows its pillar over the calendar year it is reached: start age 3 for a
            // 1990 birth gives 1993, 2003 and so on.
            dayuns[i] = new SpannableStringBuilder(ganzhi(cycles[i]) + "\n" + (birth.get(Calendar.YEAR) + ages[i]));
        }
        bazi.setDayunAges(ages);
        bazi.setDayunCyclicaYears(dayuns);
        return bazi;
    }
}
