/*
 * Builds a ziwei chart for a fixed lunar birth and checks palace positions, the bureau, star
 * branches, the birth year's transformations and a later year's cycle. Branch indices count from 子
 * as 0, so 午 is 6, 申 8, 酉 9 and 戌 10.
 */
package chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import oms.mmc.numerology.Lunar;

/** The ziwei chart worked out from a lunar birth date and hour. */
@RunWith(RobolectricTestRunner.class)
public class ChartFactoryTest {

    /**
     * findStar gives the branch index of the palace that holds the star.
     */
    private static int branchOf(ChartContext chart, int starIndex) {
        return chart.findStar(starIndex);
    }

    @Test
    public void palacesStarsAndTransformationsFollowTheBirthData() {
        // Lunar 1990 (庚午), fifth month, day 17, hour 子.
        Lunar lunar = new Lunar(Calendar.getInstance(), 1990, 5, 17, 0);
        ChartContext chart = ChartFactory.of(RuntimeEnvironment.getApplication()).createChart(RuntimeEnvironment.getApplication(), lunar, 1);

        assertEquals(6, chart.getMingIndex());          // 命宫 in 午
        assertEquals(6, chart.getShenIndex());
        // In a 庚 year palace stems start with 戊 on 寅, so 卯 己, 辰 庚, 巳 辛 and 午 壬.
        assertEquals("壬午", chart.getPalace(6).getGanZhi());
        assertEquals(3, chart.getBureau());             // 壬午 杨柳木: wood bureau
        assertEquals(6, branchOf(chart, 0));            // 紫微 in 午
        assertEquals(10, branchOf(chart, 6));           // 天府 in 戌
        assertEquals(8, branchOf(chart, 13));           // 破军 in 申
        // Palace 5 is 巳, the one just before 命 in 午.
        assertEquals("兄弟", chart.getPalace(5).getName());
        // 庚 year: 太阳 化禄, 天同 化忌.
        for (Star star : chart.getPalace(branchOf(chart, 2)).getStars()) {
            if (star.getIndex() == 2) assertEquals(0, star.getSihua());
        }
        for (Star star : chart.getPalace(branchOf(chart, 4)).getStars()) {
            if (star.getIndex() == 4) assertEquals(3, star.getSihua());
        }

        YearCycle cycle = ChartFactory.of(RuntimeEnvironment.getApplication()).createYearCycle(chart, 2029);
        assertEquals(9, cycle.getStartIndex());         // 2029 己酉: year palace in 酉
        assertEquals(0, cycle.getYearSihua(3));         // 己 year: 武曲 化禄
        // 40 is one more than 2029 minus 1990.
        assertEquals(40, ChartFactory.getYearCount(lunar, 2029));
    }
}
