/*
 * Copies the raw indices of HuangLiFactory's computed day into AlmanacData. The display text comes
 * from the day's 60-cycle index, split into stem (mod 10) and branch (mod 12), and from the
 * month's branch. Every table here starts at 甲, 子 or 正北, so these remainders select entries
 * directly. Lists such as jishen and xiongshen are joined with '#'.
 */
package app.util;

import android.content.Context;

import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.alg.lunar.Lunar;
import com.velviria.huangli.bean.AlmanacData;

import java.util.Calendar;
import java.util.TimeZone;

/** Builds a day's {@link AlmanacData}: the computed almanac of HuangLiFactory and its display text. */
public class AlmanacCalc {
    /**
     * Eight points clockwise from north in 45-degree steps; HuangLiFactory's direction tables
     * index into it.
     */
    private static final String[] DIRECTIONS = {"正北", "东北", "正东", "东南", "正南", "西南", "正西", "西北"};
    private static final String[] GAN_ELEMENT = {"木", "木", "火", "火", "土", "土", "金", "金", "水", "水"};
    private static final String[] ZHI_ELEMENT = {"水", "土", "木", "木", "土", "火", "火", "土", "金", "金", "土", "水"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Indexed by h.jianchu; the checks below rely on 0 being 建, 6 being 破 and 11 being 闭.
     */
    private static final String[] JIANCHU = {"建", "除", "满", "平", "定", "执", "破", "危", "成", "收", "开", "闭"};
    private static final String[] GODS = {"青龙", "明堂", "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂", "天牢", "玄武", "司命", "勾陈"};
    /** The evil direction (煞) of the day branch's triad: 申子辰 south, 巳酉丑 east, 寅午戌 north, 亥卯未 west. */
    private static final String[] SHA = {"南", "东", "北", "西"};
    /**
     * Each name covers two consecutive pillars, so half the day index picks it: 甲子 (0) and 乙丑 (1)
     * both give 海中金.
     */
    private static final String[] NAYIN = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水", "城头土",
            "白蜡金", "杨柳木", "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "砂中金", "山下火", "平地木", "壁上土", "金箔金",
            "覆灯火", "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"};
    /** The 28 lunar mansions; 角 falls on Thursdays. */
    private static final String[] XINGXIU = {"角木蛟", "亢金龙", "氐土貉", "房日兔", "心月狐", "尾火虎", "箕水豹",
            "斗木獬", "牛金牛", "女土蝠", "虚日鼠", "危月燕", "室火猪", "壁水貐", "奎木狼", "娄金狗", "胃土雉", "昴日鸡",
            "毕月乌", "觜火猴", "参水猿", "井木犴", "鬼金羊", "柳土獐", "星日马", "张月鹿", "翼火蛇", "轸水蚓"};
    /** The fetus god: where it sits by day stem, then by day branch. */
    private static final String[] TAISHEN_GAN = {"门", "碓磨", "厨灶", "仓库", "房床"};
    private static final String[] TAISHEN_ZHI = {"碓", "厕", "炉", "门", "栖", "床"};
    /** 月德 stem per month-branch triad (申子辰 壬, 巳酉丑 庚, 寅午戌 丙, 亥卯未 甲). */
    private static final int[] YUEDE = {8, 6, 2, 0};

    /** The almanac of the calendar's day; traditional is the character-set flag, the text here is simplified. */
    public static AlmanacData getAlmanacData(Context context, Calendar calendar, boolean traditional) {
        return getAlmanacData(context, calendar);
    }

    public static AlmanacData getAlmanacData(Context context, Calendar calendar) {
        HuangLi h = HuangLiFactory.create(0, null).getHuangLi(calendar);
        AlmanacData ad = new AlmanacData();
        ad.solar = h.solar;
        ad.lunarYear = h.lunarYear;
        ad.lunarMonth = h.lunarMonth;
        ad.lunarDay = h.lunarDay;
        ad.cyclicalYear = h.cyclicalYear;
        ad.cyclicalMonth = h.cyclicalMonth;
        ad.cyclicalDay = h.cyclicalDay;
        ad.jianchu = h.jianchu;
        ad.xingshen = h.xingshen;
        ad.shichenxiongji = h.shichenxiongji;
        // YIJI markers become a fixed warning text instead of a list of deeds.
        ad.yidata = deeds(h.yidata);
        if (h.yidataExt == HuangLiFactory.YI_EXT.RUZHAI) {
            ad.yidata = ad.yidata + "#入宅";
        }
        ad.yidataExt = h.yidataExt;
        ad.jidata = deeds(h.jidata);

        ad.solarYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is stored as 0.
        ad.solarMonth = calendar.get(Calendar.MONTH);
        ad.solarDay = calendar.get(Calendar.DAY_OF_MONTH);
        ad.week = calendar.get(Calendar.DAY_OF_WEEK);
        ad.weekCNStr = "星期" + WEEK[ad.week - 1];
        ad.lunarMonthStr = Lunar.getLunarMonthString(h.lunarMonth);
        ad.lunarDayStr = Lunar.getLunarDayString(h.lunarDay);
        ad.lunarDateStr = ad.lunarMonthStr + ad.lunarDayStr;
        ad.cyclicalYearStr = pillar(h.cyclicalYear);
        ad.cyclicalMonthStr = pillar(h.cyclicalMonth);
        ad.cyclicalDayStr = pillar(h.cyclicalDay);

        // The day index runs 0..59 from 甲子; index 24, for example, gives stem 4 (戊) and branch 0
        // (子).
        int gan = h.cyclicalDay % 10;
        int zhi = h.cyclicalDay % 12;
        int monthZhi = h.cyclicalMonth % 12;
        ad.animal = zhi;
        // The opposite branch is six places on: 子 (0) clashes with 午 (6).
        ad.animalzc = (zhi + 6) % 12;
        String sha = SHA[zhi % 4];
        // The clashing day pillar: the stem four on (甲 clashes 戊) and the opposite branch.
        int clash = cyclical((gan + 4) % 10, ad.animalzc);
        // Three characters, then the clashing sign and pillar: the zeri rows keep the text from index 3.
        ad.animalzcStr = ANIMALS[zhi] + "日冲" + ANIMALS[ad.animalzc] + "(" + Lunar.getCyclicalString(clash) + ")";
        ad.animalcsnsStr = ANIMALS[zhi] + "日冲" + ANIMALS[ad.animalzc] + " 煞" + sha;
        // The 六合 partner (1 minus the branch, so 寅 pairs with 亥) and the two 三合 partners four and
        // eight places on (子 gives 辰 and 申).
        ad.luckyzodiac = new int[]{Math.floorMod(1 - zhi, 12), (zhi + 4) % 12, (zhi + 8) % 12};
        ad.nayinwuxingStr = Lunar.getCyclicalString(h.cyclicalDay) + NAYIN[h.cyclicalDay / 2];
        ad.tianGanWuXingStr = GanZhiNames.TIAN_GAN[gan] + GAN_ELEMENT[gan];
        ad.diZhiWuXingStr = GanZhiNames.DI_ZHI[zhi] + ZHI_ELEMENT[zhi];
        // The mansion repeats every 28 days, counted from the Julian day number with an offset of
        // 11.
        ad.xingXiuStr = XINGXIU[(int) Math.floorMod(julianDay(calendar) + 11, 28L)];
        ad.jianChuStr = JIANCHU[h.jianchu] + "日";
        boolean yellow = HuangLiFactory.isYellowPath(h.xingshen);
        ad.huangdaoStr = yellow ? "黄道吉日" : "黑道日";
        ad.xingshenStr = GODS[h.xingshen] + (yellow ? "黄道" : "黑道");

        StringBuilder ji = new StringBuilder();
        StringBuilder xiong = new StringBuilder();
        (yellow ? ji : xiong).append(GODS[h.xingshen]).append('#');
        // The month's triad picks the stem: in a 子 month YUEDE[0] is 8, which is 壬.
        if (gan == YUEDE[monthZhi % 4]) ji.append("月德#");
        if (zhi == Math.floorMod(1 - monthZhi, 12)) ji.append("六合#");
        // Java's % can be negative, but a negative multiple of four still leaves 0: a 寅 (2) month
        // passes with a 午 (6) day or a 戌 (10) day.
        if ((zhi - monthZhi) % 4 == 0 && zhi != monthZhi) ji.append("三合#");
        // Officer 6 (破) is listed as 月破, officer 0 (建) as 月建 and officer 11 (闭) as 血支.
        if (h.jianchu == 6) xiong.append("月破#");
        // The day branch opposes the year branch: a 子 year marks 午 days.
        if ((h.cyclicalYear % 12 + 6) % 12 == zhi) xiong.append("岁破#");
        if (h.jianchu == 0) xiong.append("月建#");
        if (h.jianchu == 11) xiong.append("血支#");
        ad.jishen = ji.toString();
        ad.xiongshen = xiong.toString();
        // Stem mod 5 and branch mod 6 pick the places: 甲子 gives 占门碓.
        ad.taishen = "占" + TAISHEN_GAN[gan % 5] + TAISHEN_ZHI[zhi % 6];

        // Each stem has five indices into DIRECTIONS, in the order joy, fortune, wealth, yang
        // noble, yin noble.
        int[] dirs = HuangLiFactory.GAN_DIRECTIONS[gan];
        ad.xishenfwStr = DIRECTIONS[dirs[0]];
        ad.fushenfwStr = DIRECTIONS[dirs[1]];
        ad.caishenfwStr = DIRECTIONS[dirs[2]];
        ad.guishenfwStr = DIRECTIONS[dirs[3]];
        ad.yinguishenfwStr = DIRECTIONS[dirs[4]];
        ad.shengmenfwStr = DIRECTIONS[HuangLiFactory.DAY_DIRECTIONS[h.cyclicalDay]];
        return ad;
    }

    private static String deeds(Object value) {
        if (value instanceof HuangLiFactory.YIJI) {
            switch ((HuangLiFactory.YIJI) value) {
                case SUIPO: return "日值岁破";
                case SHANGSHUO: return "日值上朔";
                case WUYONG: return "大事勿用";
                default: return "大事不宜";
            }
        }
        return String.valueOf(value);
    }

    private static String pillar(int cyclical) {
        return GanZhiNames.TIAN_GAN[cyclical % 10] + "#" + GanZhiNames.DI_ZHI[cyclical % 12];
    }

    /**
     * Returns the 60-cycle index with this stem and branch, which must share parity; the caller's
     * values do, since adding 4 and 6 keeps parity. Stem 4 and branch 6 give 24 − 30 = −6, and
     * floorMod makes that 54; 54 mod 10 = 4 and 54 mod 12 = 6, which is 戊午.
     */
    private static int cyclical(int gan, int zhi) {
        return Math.floorMod(6 * gan - 5 * zhi, 60);
    }

    /** The Julian day number of the calendar date. */
    private static long julianDay(Calendar calendar) {
        // The date is copied into a UTC calendar at midnight, so neither the device's zone nor the
        // time of day shifts the day count.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Whole days since the epoch plus 2440588, the Julian day number at the epoch; floorDiv
        // keeps earlier dates on the right day.
        return Math.floorDiv(utc.getTimeInMillis(), 86400000L) + 2440588L;
    }
}
