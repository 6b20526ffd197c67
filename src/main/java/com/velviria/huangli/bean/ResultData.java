/*
 * Plain serializable holders for one page of date results, with no logic of their own. A
 * ResultData holds its Item days in list, and each Item holds its Ext notes in detail. Every
 * nested type implements Serializable, so a whole page serializes together with its days and their
 * notes.
 */
package com.velviria.huangli.bean;

import java.io.Serializable;
import java.util.List;

/** One page of auspicious dates for a matter: the days, and the page it is of the total. */
public class ResultData implements Serializable {
    public List<Item> list;
    public int page;
    public int total_pages;

    /** One auspicious day: its date texts, the day's almanac words, its score and notes. */
    public static class Item implements Serializable {
        public String jia_zi;
        public String yi;
        public String year;
        public String month;
        public String day;
        public String week;
        public String lunar;
        public String solar;
        public String xing_chen;
        public String jian_chu;
        public String xing_xiu;
        public String noAnaimal;
        public long timeStamp;
        public int score;
        public List<Ext> detail;
        public ZeriType zeriType;
    }

    /** A note on a day (e.g. the sign it clashes with): a title and its text. */
    public static class Ext implements Serializable {
        public String title;
        public String description;
    }
}
