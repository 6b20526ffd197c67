/*
 * Static builders that turn an AlmanacData day and a ResultData.Item into the strings of the date
 * detail screen. The append methods each add one line to a shared SpannableBuilder; the fill
 * methods each put one ZeriDetailItemData under a fixed key into a caller-owned ArrayMap, so
 * calling one again replaces its section. fillDetailsExtra reads the bride's saved birth time from
 * ZeriPrefs and converts it to a lunar branch to choose her months.
 */
package app.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import com.velviria.alg.lunar.Lunar;
import com.velviria.alg.lunar.LunarConverter;
import com.velviria.huangli.R;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ScoreCalculator;
import com.velviria.huangli.bean.ZeriDetailItemData;

import java.util.Calendar;

import payment.SpannableBuilder;

/**
 * The texts of a picked date's detail: its score and icon, its solar, lunar and mansion lines, and
 * the sections good hours (jishi), directions (fangwei), favourable months (liyue, marriage only) and
 * clash (xiangchong). The almanac text is simplified Chinese; the simplified flags say so.
 */
public class ZeriContentHelper {
    /** 嫁娶大利月 by the bride's year branch (子..亥): the two favourable lunar months. */
    private static final int[][] MARRY_MONTHS = {{6, 12}, {5, 11}, {2, 8}, {1, 7}, {4, 10}, {3, 9},
            {6, 12}, {5, 11}, {2, 8}, {1, 7}, {4, 10}, {3, 9}};

    /** The day's score for the matter (0..100), shown as 上吉 (75+), 中吉 (50+), 小吉 (30+) or 忌 icon. */
    public static int bindIconAndScore(ImageView icon, AlmanacData ad, String name) {
        // ScoreCalculator supplies the number; this method only maps it to one of four drawables
        // by the thresholds, so 60 falls in the 50 band and shows 中吉.
        int score = ScoreCalculator.calculate(ad, name);
        int res;
        if (score >= 75) {
            res = R.drawable.almanac_zeri_score_sj;
        } else if (score >= 50) {
            res = R.drawable.almanac_zeri_score_zj;
        } else if (score >= 30) {
            res = R.drawable.almanac_zeri_score_xj;
        } else {
            res = R.drawable.almanac_zeri_score_ji;
        }
        icon.setImageResource(res);
        return score;
    }

    /** "2026年12月15日 星期二". */
    public static void appendDateInfo(Context context, AlmanacData ad, SpannableBuilder builder) {
        // solarMonth has 1 added, so a stored 11 prints as 12月.
        builder.append(ad.solarYear + "年" + (ad.solarMonth + 1) + "月" + ad.solarDay + "日 " + ad.weekCNStr);
    }

    /** "农历十月廿六 乙巳年 戊子月 丙午日". */
    public static void appendNongliInfo(Context context, AlmanacData ad, SpannableBuilder builder) {
        // The replace strips every # from the three cyclical parts only; lunarDateStr is appended
        // untouched.
        builder.append("农历" + ad.lunarDateStr + " " + (ad.cyclicalYearStr + "年 " + ad.cyclicalMonthStr + "月 "
                + ad.cyclicalDayStr + "日").replace("#", ""));
    }

    /** The day's mansion, officer and god of the listed item. */
    public static void appendXiuInfo(Context context, ResultData.Item item, SpannableBuilder builder) {
        builder.append(item.xing_xiu + " " + item.jian_chu + " " + item.xing_chen);
    }

    /** jishi: the two-hour periods of the day on the yellow path. */
    public static void fillDetailsPrimary(boolean simplified, Context context, AlmanacData ad, ArrayMap<String, ZeriDetailItemData> map) {
        StringBuilder hours = new StringBuilder();
        // shichenxiongji holds one slot per two-hour period in the order of GanZhiNames.DI_ZHI;
        // only a positive slot is listed.
        for (int i = 0; i < 12; i++) {
            if (ad.shichenxiongji[i] > 0) {
                // The separator is added only after the first name, so slots 0 and 2 positive give
                // the first and third DI_ZHI names with 时, one space apart; no positive slot gives
                // an empty text.
                hours.append(hours.length() > 0 ? " " : "").append(GanZhiNames.DI_ZHI[i]).append("时");
            }
        }
        map.put("jishi", new ZeriDetailItemData(context.getString(R.string.alc_almanac_zeri_jishi_title), hours.toString()));
    }

    /** fangwei: where the gods of joy, fortune and wealth stand on the day. */
    public static void fillDetailsSecondary(boolean simplified, Context context, AlmanacData ad, ArrayMap<String, ZeriDetailItemData> map) {
        String text = "喜神" + ad.xishenfwStr + " 福神" + ad.fushenfwStr + " 财神" + ad.caishenfwStr;
        map.put("fangwei", new ZeriDetailItemData(context.getString(R.string.alc_almanac_zeri_fangwei_title), text));
    }

    /** xiangchong: the item's clash note, when it has one. */
    public static void fillDetailsFromItem(Context context, ResultData.Item item, ArrayMap<String, ZeriDetailItemData> map) {
        // Only the first Ext is shown; a null or empty description leaves the title alone,
        // otherwise the description follows on a new line.
        if (item.detail != null && !item.detail.isEmpty()) {
            ResultData.Ext ext = item.detail.get(0);
            map.put("xiangchong", new ZeriDetailItemData(context.getString(R.string.alc_almanac_zeri_chong_title),
                    ext.title + (ext.description == null || ext.description.isEmpty() ? "" : "\n" + ext.description)));
        }
    }

    /**
     * liyue, for marriage (isDouble) when the bride's birth time is saved: her two favourable lunar
     * months and whether the day falls in one.
     */
    public static void fillDetailsExtra(Context context, AlmanacData ad, String title, boolean isDouble, ArrayMap<String, ZeriDetailItemData> map) {
        // getLong returns -1 when no time was saved, so the <= 0 test below treats unset and 0
        // alike.
        long female = ZeriPrefs.getLong(context, "key_zeri_famale");
        if (!isDouble || female <= 0) {
            return;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(female);
        // The getAnimal index selects both the MARRY_MONTHS row and the animal name below, so it
        // must stay within 0..11.
        int branch = LunarConverter.solarToLunar(birth).getAnimal();
        int[] months = MARRY_MONTHS[branch];
        // Values above 12 are reduced by 12, so 17 is compared as month 5.
        int month = ad.lunarMonth > 12 ? ad.lunarMonth - 12 : ad.lunarMonth;
        // Example: branch 0 gives {6, 12}; a day in lunar month 12 yields 正在大利月, one in month 7
        // yields 不在大利月.
        boolean good = month == months[0] || month == months[1];
        String text = "女命属" + Lunar.getAnimal(branch) + "，大利月为农历" + Lunar.getLunarMonthString(months[0]) + "、"
                + Lunar.getLunarMonthString(months[1]) + "；" + title + "之日" + (good ? "正在大利月" : "不在大利月");
        map.put("liyue", new ZeriDetailItemData("大利月", text));
    }
}
