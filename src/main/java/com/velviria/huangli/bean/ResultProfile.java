/*
 * Serializable holders with public fields and no checks; only Bazi has code, which joins its
 * pillars into one line for display.
 */
package com.velviria.huangli.bean;

import java.io.Serializable;

/** The two people a date is picked for: sign, life palace and the four pillars of each. */
public class ResultProfile implements Serializable {
    public Item male;
    public Item female;

    public static class Item implements Serializable {
        public String zodiac;
        public String life;
        public Bazi bazi;
    }

    /** The year, month, day and hour pillars. */
    public static class Bazi implements Serializable {
        public String y;
        public String m;
        public String d;
        public String h;

        /**
         * Joins the pillars with single spaces in year, month, day, hour order, e.g. 甲子, 乙丑, 丙寅,
         * 丁卯 give "甲子 乙丑 丙寅 丁卯"; a null pillar shows as the text "null".
         */
        public String getString() {
            return y + " " + m + " " + d + " " + h;
        }
    }
}
