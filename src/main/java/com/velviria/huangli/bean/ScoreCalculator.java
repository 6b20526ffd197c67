package com.velviria.huangli.bean;

/**
 * Rates a day for a matter, 0..100: a base of 20, +20 on the yellow path, +10 for each lucky god and
 * -10 for each evil one, +30 when the day suits the matter and -30 when it is to be avoided.
 */
public class ScoreCalculator {
    public static int calculate(AlmanacData ad, String name) {
        int score = 20;
        if (ad.huangdaoStr != null && ad.huangdaoStr.startsWith("黄道")) {
            score += 20;
        }
        score += 10 * count(ad.jishen) - 10 * count(ad.xiongshen);
        if (name != null && !name.isEmpty()) {
            if (String.valueOf(ad.yidata).contains(name)) {
                score += 30;
            }
            if (String.valueOf(ad.jidata).contains(name)) {
                score -= 30;
            }
        }
        return Math.max(0, Math.min(100, score));
    }

    /** The number of "#"-ended entries of a god list. */
    private static int count(String gods) {
        if (gods == null || gods.isEmpty()) {
            return 0;
        }
        return gods.split("#").length;
    }
}
