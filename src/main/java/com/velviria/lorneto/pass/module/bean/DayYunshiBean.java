/*
 * Mirrors the daily fortune answer: Today holds scores and text tips, Week holds four score lists,
 * and each Place nests its text one level down in Desc. Field names are the answer's keys, so
 * renaming one stops it from being filled.
 */
package com.velviria.lorneto.pass.module.bean;

import java.util.List;

/** A person's daily fortune as the API answers it: today's scores and tips, the week's score lists. */
public class DayYunshiBean {
    public Today today;
    public Week week;
    /**
     * Read as tao_hua.today.dec; any level is null when its key is missing.
     */
    public Place tao_hua;
    public Place cai_shen;

    public Week getWeek() {
        return week;
    }

    public static class Today {
        /** Scores 0..100. */
        public int score_today;
        /**
         * Missing scores stay 0, which lies inside the 0..100 range and cannot be told from a real
         * zero.
         */
        public int score_wealth;
        public int score_career;
        public int score_emotion;
        public String commentary;
        public String emotion_commentary;
        public String color;
        public String color_content;
        public String num;
        public String num_content;
        public String cai_wei;
        public String tao_hua_wei;
        public String food;
        public String food_content;
    }

    /** Seven scores each, today first. */
    public static class Week {
        /**
         * Boxed Integers: unboxing a null element throws, and the getters return the lists
         * themselves, null when absent.
         */
        private List<Integer> daily_scores;
        private List<Integer> career_scores;
        private List<Integer> emotion_scores;
        private List<Integer> wealth_scores;

        public List<Integer> getDaily_scores() {
            return daily_scores;
        }

        public List<Integer> getCareer_scores() {
            return career_scores;
        }

        public List<Integer> getEmotion_scores() {
            return emotion_scores;
        }

        public List<Integer> getWealth_scores() {
            return wealth_scores;
        }
    }

    /** A lucky direction: today's text. */
    public static class Place {
        public Desc today;
    }

    public static class Desc {
        public String dec;
    }
}
