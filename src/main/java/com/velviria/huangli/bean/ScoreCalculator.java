/*
 * Turns one day's almanac data and a matter name into a score, reading the huangdao text, the two
 * god lists and the yi/ji texts, then clamping the sum.
 */
package com.velviria.huangli.bean;

/**
 * Rates a day for a matter, 0..100: a base of 20, +20 on the yellow path, +10 for each lucky god and
 * -10 for each evil one, +30 when the day suits the matter and -30 when it is to be avoided. The
 * almanac names marriage (结婚) 嫁娶 and renovation (装修) 动土, as the date lists search them.
 */
public class ScoreCalculator {
    public static int calculate(AlmanacData ad, String name) {
        int score = 20;
        if (ad.huangdaoStr != null && ad.huangdaoStr.startsWith("黄道")) {
            score += 20;
        }
        // E.g. jishen "天德#月德" and xiongshen "五鬼" add 20 - 10 = 10, so a yellow-path day that suits
        // the matter ends at 20 + 20 + 10 + 30 = 80.
        score += 10 * count(ad.jishen) - 10 * count(ad.xiongshen);
        if (name != null && !name.isEmpty()) {
            name = "结婚".equals(name) || "結婚".equals(name) ? "嫁娶" : "装修".equals(name) || "裝修".equals(name) ? "动土" : name;
            // A substring search: a matter found in both the yi and ji texts nets zero, and a null
            // list becomes the text "null".
            if (String.valueOf(ad.yidata).contains(name)) {
                score += 30;
            }
            if (String.valueOf(ad.jidata).contains(name)) {
                score -= 30;
            }
        }
        // E.g. 20 + 20 + 60 + 30 = 130 is clamped to 100.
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
