/*
 * Gives a one-year reading over a natal chart. The year's branch marks the year's life palace, and
 * the year's stem picks a row of ChartFactory.SIHUA, stored as star index to mark. Palace lookups
 * pass straight through to the chart, so stars and natal marks are read from it, while the year's
 * marks stay in this object.
 */
package chart;

import java.util.HashMap;
import java.util.Map;

/**
 * The chart read for one year (流年): the year's life palace is the palace of the year's branch, and
 * the year's stem gives its own four transformations.
 */
public class YearCycle {

    private final ChartContext chart;
    private final int year;
    private final int startIndex;
    private final Map<Integer, Integer> sihua = new HashMap<>();

    YearCycle(ChartContext chart, int year) {
        this.chart = chart;
        this.year = year;
        // Uses the same year - 4 base: 2024 gives 2020 mod 12 = 4, which is 辰.
        this.startIndex = ChartFactory.normalize(year - 4, 12);
        // 2024 gives 2020 mod 10 = 0, the 甲 row.
        int[] stars = ChartFactory.SIHUA[ChartFactory.normalize(year - 4, 10)];
        for (int i = 0; i < stars.length; i++) {
            sihua.put(stars[i], i);
        }
    }

    public int getYear() {
        return year;
    }

    /** Branch of the year's life palace. */
    public int getStartIndex() {
        return startIndex;
    }

    /** The natal palace at a branch. */
    public Palace getPalace(int branch) {
        return chart.getPalace(branch);
    }

    public ChartContext getChart() {
        return chart;
    }

    /** The year's transformation of a star (0 禄, 1 权, 2 科, 3 忌), -1 when it has none this year. */
    public int getYearSihua(int starIndex) {
        Integer value = sihua.get(starIndex);
        // A star without a year mark gives -1, the same value a Star uses for no natal mark.
        return value == null ? -1 : value;
    }

    /** The year palace name index (0 流年命宫 ...) of the palace at a branch. */
    public int getYearNameIndex(int branch) {
        // Counts backward from the year's life palace, like the natal name index: start 4 with
        // branch 3 gives 1.
        return ChartFactory.normalize(startIndex - branch, 12);
    }
}
