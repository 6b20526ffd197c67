/*
 * Turns counts of good and bad stars into a percentage and a star level. It also keeps a one-way
 * ad flag in the private ZIWEIFILE preferences, which are separate from the default preferences
 * that AdPrefs uses.
 */
package app.fortune;

import android.content.Context;
import android.content.SharedPreferences;

import oms.mmc.util.DebugConfig;

final public class StarScore {

    /**
     * 根据"吉星"和"凶星"数量的比例，判断出星级。
     * 
     * @param jiStar
     *            传入 该星系所有吉星的数量的总和
     * @param xiongStar
     *            传入 该星系所有凶星的数量的总和
     * @return 吉星占比在60~80之间返回1，80~100之间返回2，其余返回0
     */
    public static int starLevel(float jiStar, float xiongStar) {
        int value = 0;
        float star = 0;
        if (DebugConfig.debug) {
            StringBuilder builder = new StringBuilder();
            builder.append("jiStar:").append(jiStar).append("xiongStar:")
                    .append(xiongStar);
        }

        // starLevel and calcStarRatio compute this percentage the same way; for example, 7 good
        // and 3 bad give 70, which falls in (60, 80] and yields 1. When both counts are 0 the
        // division gives NaN, every comparison fails, and the result is 0.
        float ratio = jiStar / (xiongStar + jiStar) * 100;
        if (ratio > 60 && ratio <= 80) {
            star = 1;
        } else if (ratio > 80 && ratio <= 100) {
            star = 2;
        } else {
            star = 0;
        }
        switch ((int) star) {
        case 0:
            value = 0;
            break;
        case 1:
            value = 1;
            break;
        case 2:
            value = 2;
            break;
        }
        return value;
    }

    public static SharedPreferences getElrevanPrefs(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ZIWEIFILE",
                Context.MODE_PRIVATE);
        return sp;
    }

    /**
     * 返回数组第一位为吉星所占的百分比，第二位为对应星级(0~4)。
     * 
     * @param jiStar
     *            吉星总和
     * @param xiongStar
     *            凶星总和
     * @return [吉星占比, 星级]
     */
    public static float[] calcStarRatio(float jiStar, float xiongStar) {
        float ratio = 0;
        float star = 0;
        float[] starAndRatio = new float[2];

        if (DebugConfig.debug) {
            StringBuilder builder = new StringBuilder();
            builder.append("jiStar:").append(jiStar).append("xiongStar:")
                    .append(xiongStar);
        }

        // Each band excludes its lower bound, so exactly 40 gives 1, and 9 good with 1 bad (90)
        // gives 4. A ratio of 0 or NaN matches no band and leaves star at 0, while the first slot
        // still holds the raw ratio.
        ratio = jiStar / (xiongStar + jiStar) * 100;
        if (ratio > 0 && ratio <= 20) {
            star = 0;
        } else if (ratio > 20 && ratio <= 40) {
            star = 1;
        } else if (ratio > 40 && ratio <= 60) {
            star = 2;
        } else if (ratio > 60 && ratio <= 80) {
            star = 3;
        } else if (ratio > 80 && ratio <= 100) {
            star = 4;
        }

        starAndRatio[0] = ratio;
        starAndRatio[1] = star;

        return starAndRatio;
    }

    /**
     * This method only ever sets the flag to true and nothing in this class clears it, so once it
     * is set isHeideAdShown stays true.
     */
    public static void markHeideAd(Context context) {
        StarScore.getElrevanPrefs(context).edit()
                .putBoolean("HEIDE_AD", true).commit();
    }

    public static boolean isHeideAdShown(Context context) {
        return StarScore.getElrevanPrefs(context).getBoolean("HEIDE_AD",
                false);
    }
}
