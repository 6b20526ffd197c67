/*
 * Builds the career and luck pages' pattern keys from the year pillar. These are its nayin
 * element, an achievement key joining that element with the day master's stem, and the year
 * branch's triple-harmony group as zodiac images and characters. The image and text methods both
 * use sanhe, so they list the same three branches in the same order.
 */
package paipan;

import android.content.Context;

import bazi.calculator.BaziCalculator;
import oms.mmc.app.baziyunshi.R;
import oms.mmc.numerology.Lunar;

/** The chart pattern keys of the career and luck pages. */
public class MingJuUtils {
    private static final String ZODIAC = "鼠牛虎兔龙蛇马羊猴鸡狗猪";

    /** Element (0-4) of the nayin of the year pillar. */
    public static int getMingGeIndex(Context context, Lunar lunar) {
        String nayin = BaziCalculator.nayin(BaziCalculator.pillars(lunar.getSolar())[0]);
        // The third character of the nayin name is taken as its element and located in WUXING; a
        // character not found there gives -1, and a name shorter than three characters throws.
        return BaziCalculator.WUXING.indexOf(nayin.charAt(2));
    }

    /** Key of the achievement text: the pattern element and the day master's stem. */
    public static String getAchievementKey(Lunar lunar, int mingGeIndex) {
        // Plain string concatenation: element 3 and stem 7 give "37", the same shape as the
        // section keys PaipanTextLoader matches.
        return "" + mingGeIndex + LunarUtils.getDayGanIndex(lunar);
    }

    /** The three branches in triple harmony with the year branch (the year branch among them). */
    private static int[] sanhe(Lunar lunar) {
        int zhi = BaziCalculator.pillars(lunar.getSolar())[0] % 12;
        // Triple-harmony branches sit four apart and mod 12 wraps them, so year branch 8 gives 8,
        // 0 and 4.
        return new int[]{zhi, (zhi + 4) % 12, (zhi + 8) % 12};
    }

    public static int[] getSanheImages(Context context, Lunar lunar) {
        // The drawables are listed in branch order 0-11, so a branch index picks its animal
        // directly.
        int[] ids = {R.drawable.eightcharacters_zodiac_shu, R.drawable.eightcharacters_zodiac_niu,
                R.drawable.eightcharacters_zodiac_hu, R.drawable.eightcharacters_zodiac_tu,
                R.drawable.eightcharacters_zodiac_long, R.drawable.eightcharacters_zodiac_she,
                R.drawable.eightcharacters_zodiac_ma, R.drawable.eightcharacters_zodiac_yang,
                R.drawable.eightcharacters_zodiac_hou, R.drawable.eightcharacters_zodiac_ji,
                R.drawable.eightcharacters_zodiac_gou, R.drawable.eightcharacters_zodiac_zhu};
        int[] zhi = sanhe(lunar);
        return new int[]{ids[zhi[0]], ids[zhi[1]], ids[zhi[2]]};
    }

    public static String[] getSanheTexts(Context context, Lunar lunar) {
        int[] zhi = sanhe(lunar);
        // ZODIAC is in the same branch order as the image ids, so texts and images line up.
        return new String[]{String.valueOf(ZODIAC.charAt(zhi[0])), String.valueOf(ZODIAC.charAt(zhi[1])),
                String.valueOf(ZODIAC.charAt(zhi[2]))};
    }
}
