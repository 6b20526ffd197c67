/*
 * Turns a compass bearing into one of eight direction names and builds nine-cell star charts from
 * it. getFeixingResult derives a base chart of nine star numbers from a year span.
 * buildXiangXingBean takes the two values at opposite cells chosen by the facing bearing, uses
 * getPolarity to decide whether each series counts down or up, and lays out nine values per
 * series, with normalizeStar wrapping them into 1 to 9. getPolarity reads three static tables
 * filled once at class load. rotateList reorders a nine-item list for a name as produced by
 * directionName, and getSitDescription maps such a name to fixed text.
 */
package app.lorneto;

import android.app.Activity;

import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.module.bean.FeixingResultBean;
import com.velviria.lorneto.pass.module.bean.ShanXingAndXiangXingBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LorneToDirection {

    /**
     * Splits the circle into eight 45-degree sectors. North is closed at both ends and tested
     * first, so 337.5 and 22.5 are north while 22.6 is northEast; every other sector excludes its
     * lower bound. A degree below 0, above 360 or NaN matches no branch and keeps the initial
     * "south". The names returned are the keys rotateList switches on.
     */
    public static String directionName(float degree){
        String directionName = "south";

        if (((degree >= 337.5) && (degree <= 360)) || ((degree >= 0) && (degree <= 22.5))) {
            directionName = "north";
        } else if ((degree > 22.5) && (degree <= 67.5)) {
            directionName = "northEast";
        } else if ((degree > 67.5) && (degree <= 112.5)) {
            directionName = "east";
        } else if ((degree > 112.5) && (degree <= 157.5)) {
            directionName = "southEast";
        } else if ((degree > 157.5) && (degree <= 202.5)) {
            directionName = "south";
        } else if ((degree > 202.5) && (degree <= 247.5)) {
            directionName = "southWest";
        } else if ((degree > 247.5) && (degree <= 292.5)) {
            directionName = "west";
        } else if ((degree > 292.5) && (degree <= 337.5)) {
            directionName = "northWest";
        }

        return directionName;
    }

    /**
     * Builds a new instance on every call; nothing is cached or shared.
     */
    public static LorneToDirection getInstance(){
        return new LorneToDirection();
    }

    /**
     * 方向名称
     */
    public String getDirection(float orientation, Activity activity) {
        // Uses the same sectors and the same south fallback as directionName, but returns the
        // activity's localized string. Widening the float to double is exact, so the boundaries
        // compare the same way.
        double degree = orientation;

        if (((degree >= 337.5) && (degree <= 360)) || ((degree >= 0) && (degree <= 22.5))) {
            return activity.getResources().getString(R.string.north);
        } else if ((degree > 22.5) && (degree <= 67.5)) {
            return activity.getResources().getString(R.string.northeast);
        } else if ((degree > 67.5) && (degree <= 112.5)) {
            return activity.getResources().getString(R.string.east);
        } else if ((degree > 112.5) && (degree <= 157.5)) {
            return activity.getResources().getString(R.string.southeast);
        } else if ((degree > 157.5) && (degree <= 202.5)) {
            return activity.getResources().getString(R.string.south);
        } else if ((degree > 202.5) && (degree <= 247.5)) {
            return activity.getResources().getString(R.string.southwest);
        } else if ((degree > 247.5) && (degree <= 292.5)) {
            return activity.getResources().getString(R.string.west);
        } else if ((degree > 292.5) && (degree <= 337.5)) {
            return activity.getResources().getString(R.string.northwest);
        }
        return activity.getResources().getString(R.string.south);
    }

    /**
     * 将星数折回1到9之间
     */
    public static int normalizeStar(int starNum) {
        // Wraps inputs from -8 to 18 into 1 to 9. Negatives add 9 (-3 gives 6), values above 9
        // subtract 9 (12 gives 3), and 0 becomes 9. Outside that range the result leaves 1 to 9:
        // -9 gives 0 and 19 gives 10.
        if (starNum < 0) return starNum + 9;

        if (starNum > 9) return Math.abs(9 - starNum);

        if (starNum == 0) return 9;
        return starNum;
    }

    /**
     * 根据房屋朝向，从飞星盘中取出山星和向星并排布各宫星数
     */
    public static ShanXingAndXiangXingBean buildXiangXingBean(FeixingResultBean feixingResultBean, double face, String innerGua, String outsideGua) {
        // With chart values in 1 to 9, every offset applied below stays inside normalizeStar's
        // working range of -8 to 18.
        int nowStar = 0, wangStar = 0;
        boolean wangStarPolarity = false, nowStarPolarity = false;

        // The facing sector picks a pair of opposite cells. wangStar comes from the cell the
        // facing names and nowStar from the cell opposite it, so facing north reads south into
        // nowStar and north into wangStar. wangStarPolarity is computed from the nowStar value
        // with innerGua, and nowStarPolarity from the wangStar value with outsideGua. A face
        // outside 0 to 360 matches no branch, so both stars stay 0 and both polarities stay false.
        // The last branch then yields 9, 7, 4, 2, 5, 8, 6, 3, 1 for each series.
        if ((face >= 337.5) && (face <= 360) || (face >= 0) && (face <= 22.5)) {
            nowStar = feixingResultBean.getSouth();
            wangStar = feixingResultBean.getNorth();
            wangStarPolarity = getPolarity(feixingResultBean.getSouth(),innerGua);
            nowStarPolarity = getPolarity(feixingResultBean.getNorth(),outsideGua);
        } else if ((face > 22.5) && (face <= 67.5)) {
            nowStar = feixingResultBean.getSouthWeast();
            wangStar = feixingResultBean.getNorthEast();
            wangStarPolarity = getPolarity(feixingResultBean.getSouthWeast(),innerGua);
            nowStarPolarity = getPolarity(feixingResultBean.getNorthEast(),outsideGua);
        } else if ((face > 67.5) && (face <= 112.5)) {
            nowStar = feixingResultBean.getWeast();
            wangStar = feixingResultBean.getEast();
            wangStarPolarity = getPolarity(feixingResultBean.getWeast(),innerGua);
            nowStarPolarity = getPolarity(feixingResultBean.getEast(),outsideGua);
        } else if ((face > 112.5) && (face <= 157.5)) {
            nowStar = feixingResultBean.getNorthWeast();
            wangStar = feixingResultBean.getSouthEast();
            wangStarPolarity = getPolarity(feixingResultBean.getNorthWeast(),innerGua);
            nowStarPolarity = getPolarity(feixingResultBean.getSouthEast(),outsideGua);
        } else if ((face > 157.5) && (face <= 202.5)) {
            nowStar = feixingResultBean.getNorth();
            wangStar = feixingResultBean.getSouth();
            wangStarPolarity = getPolarity(feixingResultBean.getNorth(),innerGua);
            nowStarPolarity = getPolarity(feixingResultBean.getSouth(),outsideGua);
        } else if ((face > 202.5) && (face <= 247.5)) {
            nowStar = feixingResultBean.getNorthEast();
            wangStar = feixingResultBean.getSouthWeast();
            wangStarPolarity = getPolarity(feixingResultBean.getNorthEast(),innerGua);
            nowStarPolarity = getPolarity(feixingResultBean.getSouthWeast(),outsideGua);
        } else if ((face > 247.5) && (face <= 292.5)) {
            nowStar = feixingResultBean.getEast();
            wangStar = feixingResultBean.getWeast();
            wangStarPolarity = getPolarity(feixingResultBean.getEast(),innerGua);
            nowStarPolarity = getPolarity(feixingResultBean.getWeast(),outsideGua);
        } else if ((face > 292.5) && (face <= 337.5)) {
            nowStar = feixingResultBean.getSouthEast();
            wangStar = feixingResultBean.getNorthWeast();
            wangStarPolarity = getPolarity(feixingResultBean.getSouthEast(),innerGua);
            nowStarPolarity = getPolarity(feixingResultBean.getNorthWeast(),outsideGua);
        }
        ShanXingAndXiangXingBean shanxing = null;
        // True makes a series count down and false makes it count up. The nowStar series follows
        // wangStarPolarity and the wangStar series follows nowStarPolarity, so each series'
        // direction comes from its own star value. Offsets run 0, 7, 4, 2, 5, 8, 6, 3, 1, and the
        // constructor gets nine nowStar/wangStar pairs in that order. Example: nowStar 8 counting
        // down gives 8, 1, 4, 6, 3, 9, 2, 5, 7, where 8 - 8 = 0 wraps to 9. The four branches
        // cover every combination, so the result is never null.
        if (wangStarPolarity && nowStarPolarity) {
            // The last pair applies the offset of 1 with a pre-decrement or pre-increment. Java
            // evaluates arguments left to right, so nowStar and wangStar change only after every
            // earlier argument has been computed.
            shanxing = new ShanXingAndXiangXingBean(normalizeStar(nowStar),
                    normalizeStar(wangStar),
                    normalizeStar(nowStar - 7),
                    normalizeStar(wangStar - 7),
                    normalizeStar(nowStar - 4),
                    normalizeStar(wangStar - 4),
                    normalizeStar(nowStar - 2),
                    normalizeStar(wangStar - 2),
                    normalizeStar(nowStar - 5),
                    normalizeStar(wangStar - 5),
                    normalizeStar(nowStar - 8),
                    normalizeStar(wangStar - 8),
                    normalizeStar(nowStar - 6),
                    normalizeStar(wangStar - 6),
                    normalizeStar(nowStar - 3),
                    normalizeStar(wangStar - 3),
                    normalizeStar(--nowStar),
                    normalizeStar(--wangStar));
        } else if (!wangStarPolarity && nowStarPolarity) {
            // nowStar counts up and wangStar counts down.
            shanxing = new ShanXingAndXiangXingBean(normalizeStar(nowStar),
                    normalizeStar(wangStar),
                    normalizeStar(nowStar + 7),
                    normalizeStar(wangStar - 7),
                    normalizeStar(nowStar + 4),
                    normalizeStar(wangStar - 4),
                    normalizeStar(nowStar + 2),
                    normalizeStar(wangStar - 2),
                    normalizeStar(nowStar + 5),
                    normalizeStar(wangStar - 5),
                    normalizeStar(nowStar + 8),
                    normalizeStar(wangStar - 8),
                    normalizeStar(nowStar + 6),
                    normalizeStar(wangStar - 6),
                    normalizeStar(nowStar + 3),
                    normalizeStar(wangStar - 3),
                    normalizeStar(++nowStar),
                    normalizeStar(--wangStar));
        } else if (wangStarPolarity && !nowStarPolarity) {
            // nowStar counts down and wangStar counts up.
            shanxing = new ShanXingAndXiangXingBean(normalizeStar(nowStar),
                    normalizeStar(wangStar),
                    normalizeStar(nowStar - 7),
                    normalizeStar(wangStar + 7),
                    normalizeStar(nowStar - 4),
                    normalizeStar(wangStar + 4),
                    normalizeStar(nowStar - 2),
                    normalizeStar(wangStar + 2),
                    normalizeStar(nowStar - 5),
                    normalizeStar(wangStar + 5),
                    normalizeStar(nowStar - 8),
                    normalizeStar(wangStar + 8),
                    normalizeStar(nowStar - 6),
                    normalizeStar(wangStar + 6),
                    normalizeStar(nowStar - 3),
                    normalizeStar(wangStar + 3),
                    normalizeStar(--nowStar),
                    normalizeStar(++wangStar));
        } else if (!wangStarPolarity && !nowStarPolarity) {
            // Both count up. Example: nowStar 3 gives 3, 1, 7, 5, 8, 2, 9, 6, 4.
            shanxing = new ShanXingAndXiangXingBean(normalizeStar(nowStar),
                    normalizeStar(wangStar),
                    normalizeStar(nowStar + 7),
                    normalizeStar(wangStar + 7),
                    normalizeStar(nowStar + 4),
                    normalizeStar(wangStar + 4),
                    normalizeStar(nowStar + 2),
                    normalizeStar(wangStar + 2),
                    normalizeStar(nowStar + 5),
                    normalizeStar(wangStar + 5),
                    normalizeStar(nowStar + 8),
                    normalizeStar(wangStar + 8),
                    normalizeStar(nowStar + 6),
                    normalizeStar(wangStar + 6),
                    normalizeStar(nowStar + 3),
                    normalizeStar(wangStar + 3),
                    normalizeStar(++nowStar),
                    normalizeStar(++wangStar));
        }

        return shanxing;

    }

    //取星数在给定山向上对应的阴阳，5号星直接取山向本身
    public static boolean getPolarity(int number,String gua) {
        // Star 5 has no row in starTable, so the polarity of gua itself is returned. A gua missing
        // from yinYangByGan makes this unbox null and throw.
        if (5 == number) {
            return yinYangByGan.get(gua);
        }

        // number must be 1 to 4 or 6 to 9; any other value gives a null row and the loop throws.
        // The row entry in gua's group supplies the gan whose polarity is returned. Example: star
        // 1 with 午. 午 is 天元龙, so row 1 gives 子, which maps to true. If gua has no group, nothing
        // matches and false is returned.
        String[] s = starTable.get(number);
        String numberElement = elementByGan.get(gua);
        for (String temp : s) {
            if (temp.split(":")[0].equals(numberElement)) {
                // Prints the polarity and the gan to standard output on each match before
                // returning.
                System.out.println(yinYangByGan.get(temp.split(":")[1]));
                System.out.println(temp.split(":")[1]);
                return yinYangByGan.get(temp.split(":")[1]);
            }
        }
        return false;
    }

    /**
     * Polarity for 25 keys. Every gan that appears in starTable has an entry, so the lookup inside
     * getPolarity's loop always finds a value. 己 is listed here but appears in neither starTable
     * nor elementByGan.
     */
    private static HashMap<String, Boolean> yinYangByGan = new HashMap<>();

    static {
        yinYangByGan.put("亥", false);
        yinYangByGan.put("酉", true);
        yinYangByGan.put("未", true);
        yinYangByGan.put("巳", false);
        yinYangByGan.put("卯", true);
        yinYangByGan.put("丑", true);
        yinYangByGan.put("癸", true);
        yinYangByGan.put("辛", true);
        yinYangByGan.put("己", true);
        yinYangByGan.put("丁", true);
        yinYangByGan.put("乙", true);
        yinYangByGan.put("寅", false);
        yinYangByGan.put("子", true);
        yinYangByGan.put("辰", true);
        yinYangByGan.put("午", true);
        yinYangByGan.put("申", false);
        yinYangByGan.put("甲", false);
        yinYangByGan.put("丙", false);
        yinYangByGan.put("庚", false);
        yinYangByGan.put("壬", false);
        yinYangByGan.put("乾", false);
        yinYangByGan.put("巽", false);
        yinYangByGan.put("艮", false);
        yinYangByGan.put("坤", false);
        yinYangByGan.put("戌", true);

    }

    /**
     * Eight rows keyed 1 to 4 and 6 to 9, each holding three "group:gan" entries in the order 地元龙,
     * 天元龙, 人元龙. getPolarity splits each entry on ':' and compares the group part with
     * elementByGan's value for gua.
     */
    private static HashMap<Integer, String[]> starTable = new HashMap<>();

    static {
        starTable.put(1, new String[]{"地元龙:壬", "天元龙:子", "人元龙:癸"});
        starTable.put(2, new String[]{"地元龙:未", "天元龙:坤", "人元龙:申"});
        starTable.put(3, new String[]{"地元龙:甲", "天元龙:卯", "人元龙:乙"});
        starTable.put(4, new String[]{"地元龙:辰", "天元龙:巽", "人元龙:巳"});
        starTable.put(6, new String[]{"地元龙:戌", "天元龙:乾", "人元龙:亥"});
        starTable.put(7, new String[]{"地元龙:庚", "天元龙:酉", "人元龙:辛"});
        starTable.put(8, new String[]{"地元龙:丑", "天元龙:艮", "人元龙:寅"});
        starTable.put(9, new String[]{"地元龙:丙", "天元龙:午", "人元龙:丁"});
    }

    /**
     * Maps a year span to a period number from 1 to 9. Both years must lie inside one 20-year
     * block between 1864 and 2043. A span that crosses blocks, such as 1990 to 2010, or one
     * outside them leaves the period at 0.
     */
    public static FeixingResultBean getFeixingResult(int startYear, int endYear) {
        int xinggong = 0;
        if (startYear >= 1864 && endYear <= 1883) {
            xinggong = 1;
        } else if (startYear >= 1884 && endYear <= 1903) {
            xinggong = 2;
        } else if (startYear >= 1904 && endYear <= 1923) {
            xinggong = 3;
        } else if (startYear >= 1924 && endYear <= 1943) {
            xinggong = 4;
        } else if (startYear >= 1944 && endYear <= 1963) {
            xinggong = 5;
        } else if (startYear >= 1964 && endYear <= 1983) {
            xinggong = 6;
        } else if (startYear >= 1984 && endYear <= 2003) {
            xinggong = 7;
        } else if (startYear >= 2004 && endYear <= 2023) {
            xinggong = 8;
        } else if (startYear >= 2024 && endYear <= 2043) {
            xinggong = 9;
        }
        // Each of the nine cells is the period plus a fixed offset, wrapped by normalizeStar. For
        // period 8, offsets 4, 5, 7, 2, 8, 6, 3, 1, 0 give 3, 4, 6, 1, 7, 5, 2, 9, 8. Period 0
        // yields the same chart as period 9, because 0 wraps to 9 and 9 + n wraps to n.
        FeixingResultBean feixingResultBean = new FeixingResultBean(normalizeStar(xinggong + 4),
                normalizeStar(xinggong + 5),
                normalizeStar(xinggong + 7),
                normalizeStar(xinggong + 2),
                normalizeStar(xinggong + 8),
                normalizeStar(xinggong + 6),
                normalizeStar(xinggong + 3),
                normalizeStar(xinggong + 1),
                normalizeStar(xinggong + 0));
        return feixingResultBean;
    }


    /**
     * Puts 24 gan into three groups of eight whose names match the group labels in starTable. A
     * gua absent from this map looks up as null, which matches no starTable entry.
     */
    private static HashMap<String, String> elementByGan = new HashMap<>();

    static {
        elementByGan.put("壬", "地元龙");
        elementByGan.put("丑", "地元龙");
        elementByGan.put("甲", "地元龙");
        elementByGan.put("辰", "地元龙");
        elementByGan.put("丙", "地元龙");
        elementByGan.put("未", "地元龙");
        elementByGan.put("庚", "地元龙");
        elementByGan.put("戌", "地元龙");

        elementByGan.put("子", "天元龙");
        elementByGan.put("艮", "天元龙");
        elementByGan.put("卯", "天元龙");
        elementByGan.put("巽", "天元龙");
        elementByGan.put("午", "天元龙");
        elementByGan.put("坤", "天元龙");
        elementByGan.put("酉", "天元龙");
        elementByGan.put("乾", "天元龙");

        elementByGan.put("癸", "人元龙");
        elementByGan.put("寅", "人元龙");
        elementByGan.put("乙", "人元龙");
        elementByGan.put("巳", "人元龙");
        elementByGan.put("丁", "人元龙");
        elementByGan.put("申", "人元龙");
        elementByGan.put("辛", "人元龙");
        elementByGan.put("亥", "人元龙");
    }

    /**
     * Treats the list as a 3x3 grid read row by row. The centre, index 4, stays put. The outer
     * ring, read clockwise as indices 0, 1, 2, 5, 8, 7, 6, 3, is turned so that each output ring
     * slot takes the input value k slots further on. The values of k are southWest 1, west 2,
     * northWest 3, north 4, northEast 5, east 6 and southEast 7.
     */
    public static List<String> rotateList(List<String> list, String direction){
        // Null or any size other than nine returns null instead of a list.
        if (list==null|| list.size()!=9){
            return null;
        }
        List<String> flyStarNumberToSet = new ArrayList<>();
        // The switch is case-sensitive and throws NullPointerException for a null direction. A
        // known name returns a new list. Any other name, "south" included, returns the argument
        // list itself. Example: east with items a to i gives g, d, a, h, e, b, i, f, c.
        switch (direction){
            case "north":
                flyStarNumberToSet.add(list.get(8));
                flyStarNumberToSet.add(list.get(7));
                flyStarNumberToSet.add(list.get(6));
                flyStarNumberToSet.add(list.get(5));
                flyStarNumberToSet.add(list.get(4));
                flyStarNumberToSet.add(list.get(3));
                flyStarNumberToSet.add(list.get(2));
                flyStarNumberToSet.add(list.get(1));
                flyStarNumberToSet.add(list.get(0));

                break;
            case "east":
                flyStarNumberToSet.add(list.get(6));
                flyStarNumberToSet.add(list.get(3));
                flyStarNumberToSet.add(list.get(0));

                flyStarNumberToSet.add(list.get(7));
                flyStarNumberToSet.add(list.get(4));
                flyStarNumberToSet.add(list.get(1));

                flyStarNumberToSet.add(list.get(8));
                flyStarNumberToSet.add(list.get(5));
                flyStarNumberToSet.add(list.get(2));
                break;
            case "west":
                flyStarNumberToSet.add(list.get(2));
                flyStarNumberToSet.add(list.get(5));
                flyStarNumberToSet.add(list.get(8));

                flyStarNumberToSet.add(list.get(1));
                flyStarNumberToSet.add(list.get(4));
                flyStarNumberToSet.add(list.get(7));

                flyStarNumberToSet.add(list.get(0));
                flyStarNumberToSet.add(list.get(3));
                flyStarNumberToSet.add(list.get(6));
                break;
            case "northWest":
                flyStarNumberToSet.add(list.get(5));
                flyStarNumberToSet.add(list.get(8));
                flyStarNumberToSet.add(list.get(7));

                flyStarNumberToSet.add(list.get(2));
                flyStarNumberToSet.add(list.get(4));
                flyStarNumberToSet.add(list.get(6));

                flyStarNumberToSet.add(list.get(1));
                flyStarNumberToSet.add(list.get(0));
                flyStarNumberToSet.add(list.get(3));
                break;
            case "northEast":
                flyStarNumberToSet.add(list.get(7));
                flyStarNumberToSet.add(list.get(6));
                flyStarNumberToSet.add(list.get(3));

                flyStarNumberToSet.add(list.get(8));
                flyStarNumberToSet.add(list.get(4));
                flyStarNumberToSet.add(list.get(0));

                flyStarNumberToSet.add(list.get(5));
                flyStarNumberToSet.add(list.get(2));
                flyStarNumberToSet.add(list.get(1));
                break;
            case "southWest":
                flyStarNumberToSet.add(list.get(1));
                flyStarNumberToSet.add(list.get(2));
                flyStarNumberToSet.add(list.get(5));

                flyStarNumberToSet.add(list.get(0));
                flyStarNumberToSet.add(list.get(4));
                flyStarNumberToSet.add(list.get(8));

                flyStarNumberToSet.add(list.get(3));
                flyStarNumberToSet.add(list.get(6));
                flyStarNumberToSet.add(list.get(7));
                break;
            case "southEast":
                flyStarNumberToSet.add(list.get(3));
                flyStarNumberToSet.add(list.get(0));
                flyStarNumberToSet.add(list.get(1));

                flyStarNumberToSet.add(list.get(6));
                flyStarNumberToSet.add(list.get(4));
                flyStarNumberToSet.add(list.get(2));

                flyStarNumberToSet.add(list.get(7));
                flyStarNumberToSet.add(list.get(8));
                flyStarNumberToSet.add(list.get(5));
                break;
            default:
                return list;

        }
        return flyStarNumberToSet;

    }

    /***
     * 获取坐向描述
     */
    public static String getSitDescription(String directionName){
        // The four side keys compare exactly, case included, and the diagonal keys ignore case,
        // so "northEast" and "northeast" both match. Null or
        // unmatched names get the same text as "north".
        if ("south".equals(directionName)){
            return "坐北向南";
        }else if ("north".equals(directionName)){
            return "坐南向北";
        }else if ("east".equals(directionName)){
            return "坐西向东";
        }else if ("west".equals(directionName)){
            return "坐东向西";

        }else if ("northeast".equalsIgnoreCase(directionName)){
            return "坐西南向东北";
        }else if ("southwest".equalsIgnoreCase(directionName)){
            return "坐东北向西南";

        }else if ("southeast".equalsIgnoreCase(directionName)){
            return "坐西北向东南";
        }else if ("northwest".equalsIgnoreCase(directionName)){
            return "坐东南向西北";

        }
        return "坐南向北";
    }
}
