/*
 * Section, Group and Item nest in that order through their dec lists. No field has a default, so
 * any part left unset stays null and has to be checked before it is walked.
 */
package oms.mmc.fortune.bean;

import java.util.List;

/**
 * One year's feng-shui content from the content server: the advice section, the good-luck layout
 * (one entry per direction) and the office section. Each section holds titled groups, each group
 * titled items, each item its texts.
 */
public class HaoYunFengShuiZhenBean {
    public Section jianYiLorneToZhen;
    public Section haoYunBuJu;
    public Section banGongShiLorneTo;

    public static class Section {
        public String title;
        public List<Group> dec;
    }

    public static class Group {
        public String title;
        public List<Item> dec;
    }

    public static class Item {
        public String title;
        public List<String> dec;
    }
}
