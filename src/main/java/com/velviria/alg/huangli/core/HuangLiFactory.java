/*
 * getHuangLi converts the calendar through LunarConverter and copies the lunar date and pillars.
 * It then derives everything else from the month, day and year branches, each a pillar index mod
 * 12. The officer indexes the YI and JI tables, the day god and the twelve hour gods come from
 * qinglongStart and YELLOW, and a year clash replaces the deed lists with whole-day verdicts. The
 * factory holds no state, so one instance serves any number of days.
 */
package com.velviria.alg.huangli.core;

import com.velviria.alg.lunar.Lunar;
import com.velviria.alg.lunar.LunarConverter;

import java.io.InputStream;
import java.util.Calendar;

/**
 * Computes a day's almanac: the pillars, the day officer (建除, from the month and day branches),
 * the day god and the twelve hour gods (yellow/black path), and the suitable/unsuitable deeds of
 * the officer. Directions are indices 0..7 clockwise from north (正北, 东北, 正东, …, 西北).
 */
public class HuangLiFactory {

    /** A whole-day verdict in place of a deed list. */
    public enum YIJI { BUYI, SUIPO, SHANGSHUO, WUYONG }

    /** An extra deed added to the suitable list. */
    public enum YI_EXT { RUZHAI }

    /** Opens a data file of the almanac module; null when it is not there. */
    public interface DataProvider {
        InputStream open(String fileName);
    }

    /** Per day stem: 喜神, 福神, 财神, 阳贵神, 阴贵神 directions. */
    public static final int[][] GAN_DIRECTIONS = {
            {1, 3, 1, 5, 1}, {7, 1, 1, 5, 0}, {5, 2, 5, 6, 7}, {4, 0, 5, 7, 6}, {3, 0, 0, 1, 5},
            {1, 4, 0, 0, 5}, {7, 5, 2, 1, 5}, {5, 7, 2, 1, 4}, {4, 7, 4, 2, 3}, {3, 5, 4, 3, 2}};

    /** Per day of the sixty cycle: the 生门 direction, at the birth place (长生) of the day branch's triad. */
    public static final int[] DAY_DIRECTIONS = new int[60];

    static {
        int[] byTriad = {5, 3, 1, 7}; // 申子辰 → 申, 巳酉丑 → 巳, 寅午戌 → 寅, 亥卯未 → 亥
        for (int i = 0; i < 60; i++) {
            // i % 12 is the day branch, and branches sharing a value mod 4 form one triad; e.g.
            // day 13 has branch 1, 1 % 4 = 1, so its direction is 3.
            DAY_DIRECTIONS[i] = byTriad[i % 12 % 4];
        }
    }

    /**
     * Indexed by the day officer 0..11, in the same order as JI.
     */
    static final String[] YI = {
            "出行#远行#上任#会友#求财#祭祀", "除服#疗病#针灸#扫舍#沐浴#祭祀", "祈福#祭祀#开市#交易#纳财",
            "修饰垣墙#平治道涂#祭祀", "嫁娶#祭祀#祈福#纳畜#订盟", "捕捉#祭祀#祈福#纳财#立券",
            "破屋#坏垣#求医#治病", "祭祀#祈福#安床#纳畜", "嫁娶#开市#入学#出行#入宅#交易#移徙#搬家#破土#下葬#栽种",
            "纳财#收割#捕捉#纳畜#入学#赴任", "开市#入学#嫁娶#出行#交易#动土", "筑堤#补垣#塞穴#安葬"};
    static final String[] JI = {
            "动土#开仓#掘井#安葬", "嫁娶#出行#远行#赴任", "栽种#下葬#上任#求医",
            "嫁娶#开市#移徙#栽种", "诉讼#出行#求医#栽种", "开市#移徙#出行#搬家",
            "嫁娶#开市#出行#安葬#动土", "登高#出行#乘船#嫁娶", "诉讼#词讼",
            "安葬#出行#开市#针灸", "安葬#破土#伐木", "开市#出行#嫁娶#求医#上任"};

    /** The day gods of the yellow path: 青龙, 明堂, 金匮, 天德, 玉堂, 司命. */
    private static final boolean[] YELLOW = {true, true, false, false, true, true, false, true, false, false, true, false};

    private HuangLiFactory() {
    }

    /** language: the simplified/traditional flag of the text resources; the text written here is simplified. */
    public static HuangLiFactory create(int language, DataProvider provider) {
        return new HuangLiFactory();
    }

    /** True when the god at this position of the twelve is on the yellow path. */
    public static boolean isYellowPath(int god) {
        return YELLOW[god % 12];
    }

    /** The branch on which 青龙 stands for a month branch (the day gods) or a day branch (the hour gods). */
    static int qinglongStart(int branch) {
        // branch % 6 gives opposite branches the same start; e.g. 寅 (2) gives (4 + 8) % 12 = 0, 子,
        // and 子 (0) gives 8, 申.
        return (branch % 6 * 2 + 8) % 12;
    }

    public HuangLi getHuangLi(Calendar calendar) {
        Lunar lunar = LunarConverter.solarToLunar(calendar);
        HuangLi h = new HuangLi();
        h.solar = (Calendar) calendar.clone();
        h.lunarYear = lunar.getLunarYear();
        h.lunarMonth = lunar.getLunarMonth();
        h.lunarDay = lunar.getLunarDay();
        h.cyclicalYear = lunar.getCyclicalYear();
        h.cyclicalMonth = lunar.getCyclicalMonth();
        h.cyclicalDay = lunar.getCyclicalDay();
        int monthBranch = h.cyclicalMonth % 12;
        int dayBranch = h.cyclicalDay % 12;
        // The officer counts from the month branch: e.g. month 寅 (2) on a 卯 (3) day gives 1, 除.
        h.jianchu = Math.floorMod(dayBranch - monthBranch, 12);
        // The day god counts from 青龙's branch; e.g. month 寅 puts 青龙 on 子, so a 子 day gets god 0.
        h.xingshen = Math.floorMod(dayBranch - qinglongStart(monthBranch), 12);
        int start = qinglongStart(dayBranch);
        for (int hour = 0; hour < 12; hour++) {
            // Each hour branch is counted from the day's 青龙 branch; e.g. on a 子 day start is 8, so
            // hour 0 gets god 4 (yellow) and hour 2 gets god 6 (black).
            h.shichenxiongji[hour] = isYellowPath(Math.floorMod(hour - start, 12)) ? 1 : -1;
        }
        // A branch clashes with the one six places on; e.g. in a 子 (0) year a 午 (6) day is 岁破.
        if ((h.cyclicalYear % 12 + 6) % 12 == dayBranch) {
            // The day clashes with the year: 岁破, no great deed.
            h.yidata = YIJI.SUIPO;
            h.jidata = YIJI.BUYI;
        } else {
            h.yidata = YI[h.jianchu];
            h.jidata = JI[h.jianchu];
            // 满, 定 and 开 days on the yellow path also suit moving in.
            if (isYellowPath(h.xingshen) && (h.jianchu == 2 || h.jianchu == 4 || h.jianchu == 10)) {
                h.yidataExt = YI_EXT.RUZHAI;
            }
        }
        return h;
    }
}
