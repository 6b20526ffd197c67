/*
 * Builds today's daily-fortune texts from the current calendar and BaziCalculator pillars. A
 * pillar value mod 10 is taken as its stem and mod 12 as its branch. Each method works out today
 * again on every call.
 */
package fortune;

import android.content.Context;

import java.util.Calendar;

import bazi.calculator.BaziCalculator;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;

/** Today's texts of the daily fortune page. */
public class PaipanUtils {
    /**
     * Twelve characters indexed by branch 0 to 11.
     */
    private static final String ZODIAC = "鼠牛虎兔龙蛇马羊猴鸡狗猪";

    public static Lunar getCurrentLunar() {
        return LunarCalendar.solarToLunar(Calendar.getInstance());
    }

    private static int[] today() {
        return BaziCalculator.pillars(Calendar.getInstance());
    }

    public static String getDateText(Context context) {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the + 1.
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
    }

    public static String getLunarText(Context context) {
        Lunar lunar = getCurrentLunar();
        int month = lunar.getLunarMonth();
        return "农历" + (month > 12 ? "闰" + (month - 12) : String.valueOf(month)) + "月" + lunar.getLunarDay() + "日";
    }

    public static String getGanzhiText(Context context) {
        int[] p = today();
        return BaziCalculator.ganzhi(p[0]) + "年 " + BaziCalculator.ganzhi(p[1]) + "月 " + BaziCalculator.ganzhi(p[2]) + "日";
    }

    /** The zodiac that today's day branch clashes with. */
    public static String getZhengchongText(Context context) {
        // The clashing branch is six places on: day branch 0 gives index 6, and branch 9 gives 3.
        return "冲" + ZODIAC.charAt((today()[2] % 12 + 6) % 12);
    }

    /** Key (0-4) of the lucky items: today's stem element seen from the person's day master. */
    public static int getLuckyIndex(Context context, Lunar birth) {
        int self = BaziCalculator.ganWuxing(BaziCalculator.pillars(birth.getSolar())[2] % 10);
        // floorMod keeps the result in 0 to 4 when today's element index is lower: self 3 and
        // today 1 give 3 rather than -2.
        return Math.floorMod(BaziCalculator.ganWuxing(today()[2] % 10) - self, 5);
    }

    /** Score 60-99 of today: higher when today's stem helps the person's day master. */
    public static int getYunshiScore(Context context, Lunar birth) {
        int relation = getLuckyIndex(context, birth);
        int[] base = {80, 70, 75, 65, 90};
        // A base chosen by relation plus today's stem (0 to 9). Relation 4 with stem 3 gives 93,
        // and the top score is 90 + 9 = 99.
        return base[relation] + today()[2] % 10;
    }

    /** Good and bad activities of today, by today's twelve-officer position (jianchu). */
    public static String[] getYiJi(Context context) {
        int[] p = today();
        // The distance of the day branch from the month branch, kept in 0 to 11. Day 1 and month 3
        // give 10, which picks yi[10] and ji[10].
        int officer = Math.floorMod(p[2] % 12 - p[1] % 12, 12);
        String[] yi = {"出行 上任", "扫舍 求医", "祭祀 纳财", "嫁娶 开市", "交易 立券", "祈福 修造",
                "捕捉 畋猎", "出行 移徙", "嫁娶 入宅", "纳财 开仓", "入学 祭祀", "祭祀 安葬"};
        String[] ji = {"动土 开仓", "嫁娶 出行", "动土 安葬", "诉讼", "安葬", "嫁娶 动土",
                "嫁娶 出行", "诸事不宜", "诉讼 动土", "出行", "开市 交易", "嫁娶 开市"};
        return new String[]{yi[officer], ji[officer]};
    }

    /** 1 when the two-hour period (0 zi ... 11 hai) is lucky today: the yellow-path hours. */
    public static int getShichenJixiong(Context context, int period) {
        int dayZhi = today()[2] % 12;
        // Days whose branches differ by six share a start period: branch 0 or 6 starts at 8.
        int start = new int[]{8, 10, 0, 2, 4, 6}[dayZhi % 6];
        int step = Math.floorMod(period - start, 12);
        // Six of the twelve steps are lucky. With start 8, period 9 is step 1 and gives 1, period
        // 0 is step 4 and gives 1, and period 2 is step 6 and gives 0.
        return step == 0 || step == 1 || step == 4 || step == 5 || step == 7 || step == 10 ? 1 : 0;
    }
}
