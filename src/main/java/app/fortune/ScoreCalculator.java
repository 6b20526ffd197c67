/*
 * Scores the twelve palaces of a yearly chart and builds text summaries from lookup tables. create
 * turns a birth date, a star king position and a current calendar into a year chart. The
 * constructor then buckets that chart's stars by palace position and loads score, weight,
 * stem-score, description and label tables into fields. scoreAt adds table values for stars in a
 * palace, its three related palaces and a neighbour bonus, and computeExtremes uses those totals
 * to find the best and worst palaces for describeTop and describeExtremes. The scoreFirst-style
 * methods pick one palace through shiftTable and rate it as a percentage built from harmony and
 * clash star pairs.
 */
package app.fortune;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;

import astrology.Chart;
import astrology.ChartContext;
import astrology.ChartFactory;
import astrology.Palace;
import astrology.Star;
import astrology.YearCycle;

import tables.DescriptionTable;
import tables.LabelTable;
import tables.NameWeightTable;
import tables.Row;
import tables.ScoreTable;
import tables.StemScoreTable;

public class ScoreCalculator {
    /**
     * Entry [r][c] equals (c - r + 12) % 12, so a row is the identity sequence rotated right by r.
     * For example [4][2] = 10. Callers always index the column with chartType. For a fixed column,
     * the twelve rows give twelve distinct positions, which lets describeExtremes invert the
     * mapping.
     */
    private final int[][] shiftTable = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11},  // 0
            {11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10},  // 1
            {10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9},  // 2
            {9, 10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8},      // 3
            {8, 9, 10, 11, 0, 1, 2, 3, 4, 5, 6, 7},
            {7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5, 6},
            {6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5},
            {5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4},
            {4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3},
            {3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2},
            {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1},
            {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0},
    };
    private Chart chart;
    /**
     * Column index into shiftTable. Taken from the chart at construction, so it is valid only for
     * values 0 to 11.
     */
    private int chartType;
    /**
     * Stars returned by chart.stars(). It must be assigned before groupStars runs, because
     * groupStars reads its first four entries.
     */
    private Star[] stars;
    private Context context;
    private HashMap<String, Integer> gradeByName = new HashMap<>();
    private HashMap<String, Integer> levelByName = new HashMap<>();
    private HashMap<String, Integer> valueByName = new HashMap<>();
    private HashMap<String, Integer> indexByName = new HashMap<>();
    /**
     * Row 0 holds values for root, trunk and branch stars, and row 1 holds values for the chart's
     * own stars. Column 0 serves id 14, and columns 1 to 4 serve ids 30, 29, 28 and 31. Primary
     * values apply to the palace being scored; secondaryScores applies to its three related
     * palaces.
     */
    private int[][] primaryScores = new int[2][5];
    private int[][] secondaryScores = new int[2][5];
    /**
     * Neighbour bonuses read by bonusScore. Entries 0 and 1 are for id 28, and entries 2 and 3 are
     * for id 31.
     */
    private int[] extraScores = new int[4];
    /**
     * The next four maps are keyed by palace position. Each list holds copies of the stars
     * standing there, filled by groupStars.
     */
    private HashMap<Integer, ArrayList<Star>> rootStars = new HashMap<>();
    private HashMap<Integer, ArrayList<Star>> trunkStars = new HashMap<>();
    private HashMap<Integer, ArrayList<Star>> branchStars = new HashMap<>();
    private HashMap<Integer, ArrayList<Star>> fortuneStars = new HashMap<>();
    private HashMap<Integer, String> labels = new HashMap<>();

    /**
     * Each entry is "id1#id2" and is split on '#' when counted. Order matters, because a star
     * consumed by an earlier pair cannot complete a later one. For example, once 28#29 matches,
     * 28#30 cannot use the same 28.
     */
    final String[] harmonyPairs = {"16#17", "18#19", "20#21", "28#29", "28#30", "29#30"};

    final String[] clashPairs = {"22#23", "24#25", "26#27"};

    private String[] descriptions = new String[12];

    private String[] keys = new String[12];

    private String[] placeholders = new String[12];

    private List<Integer> topIndices = new ArrayList<>();

    private List<Integer> bottomIndices = new ArrayList<>();

    private int[] starIds = {14, 16, 17, 20, 21, 22, 23};

    /**
     * Keyed by palace position. Each list holds the chart stars whose ids are listed in starIds,
     * filled by groupStarsById.
     */
    private HashMap<Integer, ArrayList<Star>> starsById = new HashMap<>();

    /**
     * Builds every lookup the scoring methods need, so all public methods can run straight after
     * construction. The grouping steps run first because they read only the chart, while the table
     * loaders read only the context.
     */
    public ScoreCalculator(Context context, Chart chart) {
        this.context = context;
        this.chart = chart;
        this.chartType = chart.chartType();
        this.stars = this.chart.stars();
        groupStarsById();
        groupStars();
        loadScores();
        loadNameWeights();
        loadStemScores();
        loadDescriptions();
        loadLabels();
    }

    private void groupStarsById() {
        for (int i = 0; i < starIds.length; i++) {
            // Every id in starIds must resolve to a star, since its position is read without a
            // null check.
            Star star = this.chart.starById(String.valueOf(starIds[i]));
            if (starsById.get(star.getPosition()) == null) {
                ArrayList<Star> stars = new ArrayList<>();
                stars.add(star);
                starsById.put(star.getPosition(), stars);
            } else {
                starsById.get(star.getPosition()).add(star);
            }
        }
    }

    /**
     * Returns the palace itself, then the palaces 6, 8 and 4 steps ahead. For position 2 this
     * gives [2, 8, 10, 6], because wrapIndex(-2) = 10. Index 0 is the origin, and indices 1 to 3
     * are the related palaces used as secondary inputs.
     */
    private static int[] trineIndices(int position) {
        int[] indices = new int[4];
        int pos6 = wrapIndex(position + 6);
        int pos8 = wrapIndex(position + -4);
        indices[0] = position;
        indices[1] = pos6;
        indices[2] = pos8;
        indices[3] = wrapIndex(position + 4);
        return indices;
    }

    /**
     * Position i of the result is the total from scoreAt(i), for all twelve palaces.
     */
    private int[] scoreTotals() {
        int[] totals = new int[12];
        for (int i = 0; i < 12; i++) {
            totals[i] = scoreAt(i);
        }
        return totals;
    }

    private void loadScores() {
        ScoreTable scoreTable = new ScoreTable(context);
        List<Row> rows = scoreTable.rows();
        for (int i = 0; i < rows.size(); i++) {
            final Row row = rows.get(i);
            String name = row.name();
            // The first seventeen rows (indices 0 to 16) carry a grade and a level. Every later
            // row carries one value. A non-numeric cell throws NumberFormatException and aborts
            // construction.
            if (i <= 16) {
                String grade = row.first();
                String level = row.second();
                gradeByName.put(name, Integer.parseInt(grade));
                levelByName.put(name, Integer.parseInt(level));
            } else {
                String value = row.first();
                valueByName.put(name, Integer.parseInt(value));
            }
        }
    }

    /**
     * Counts clash pairs across the origin map (primary) and the related-palace map (secondary),
     * removing the matched entries from both maps. For each pair, three combinations are tried in
     * order, and the first that matches wins. The maps are mutated, so computeScore's size terms
     * afterwards count only unpaired stars.
     */
    private int countClashes(HashMap<Integer, Star> primary, HashMap<Integer, Star> secondary) {
        int count = 0;
        for (int i = 0; i < clashPairs.length; i++) {
            String[] pair = clashPairs[i].split("#");
            int id1 = Integer.parseInt(pair[0]);
            int id2 = Integer.parseInt(pair[1]);
            Star primary1 = primary.get(id1);
            Star primary2 = primary.get(id2);
            if (primary1 != null && primary2 != null) {
                // 本宫互冲
                primary.remove(id1);
                primary.remove(id2);
                count++;
            } else {
                Star primary3 = secondary.get(id2);
                if (primary1 != null && primary3 != null) {
                    // 本宫冲对宫
                    primary.remove(id1);
                    secondary.remove(id2);
                    count++;
                } else {
                    primary1 = secondary.get(id1);
                    primary2 = secondary.get(id2);
                    if (primary1 != null && primary2 != null) {
                        // 对宫互冲
                        secondary.remove(id1);
                        secondary.remove(id2);
                        count++;
                    }
                }
            }
        }
        return count;
    }

    private void loadNameWeights() {
        NameWeightTable table = new NameWeightTable(context);
        List<Row> rows = table.rows();
        for (int i = 0; i < rows.size(); i++) {
            final Row row = rows.get(i);
            String number = row.number();
            String name = row.name();
            indexByName.put(name, Integer.parseInt(number));
        }
    }

    /**
     * Sorts the palace's star list, then splits it by id. Ids 0 to 13 go into slot 0 and ids 14 to
     * 27 into slot 1. Stars with any other id are dropped.
     */
    private static Star[][] splitStarsByRange(Palace major) {
        List<Star> stars = major.stars();
        List<Star> first = new ArrayList<>();
        List<Star> second = new ArrayList<>();
        Collections.sort(stars);
        for (Star star : stars) {
            if (star.getId() >= 0 && star.getId() <= 13) {
                first.add(star);
            } else if (star.getId() >= 14 && star.getId() <= 27) {
                second.add(star);
            }
        }
        return new Star[][]{first.toArray(new Star[0]), second.toArray(new Star[0])};
    }

    /**
     * Searches the root, trunk, branch and chart-star groups at the position, not the palace's own
     * star list.
     */
    private boolean containsStar31(int position) {
        List<Star> stars = starsAt(position);
        for (int i = 0; i < stars.size(); i++) {
            Star star = stars.get(i);
            if (star == null) continue;
            if (star.getId() == 31) return true;
        }
        return false;
    }

    private boolean containsStar28(int position) {
        List<Star> stars = starsAt(position);
        for (int i = 0; i < stars.size(); i++) {
            Star star = stars.get(i);
            if (star == null) continue;
            if (star.getId() == 28) return true;
        }
        return false;
    }

    /**
     * True when the palace's (or the fallback palace's) range-one stars number one or two and
     * their lowest level is 0 or 1. For example, levels 3 and 1 give a minimum of 1, so the result
     * is true. Zero stars even after the fallback, or three or more, give false.
     */
    private boolean isGoodPattern(int i) {
        // falls back to the opposite palace when this one has no stars in the first range
        Star[][] splitList = splitStarsByRange(chart.palace(i));
        if (splitList[0].length == 0) {
            int pos6 = wrapIndex(i + 6);
            splitList = splitStarsByRange(chart.palace(pos6));
        }
        if (splitList[0].length == 1) {
            int r1 = splitList[0][0].getLevel();
            return r1 == 0 || r1 == 1;
        }
        if (splitList[0].length == 2) {
            int r1 = splitList[0][0].getLevel();
            int r2 = splitList[0][1].getLevel();
            int r = r1 > r2 ? r2 : r1;
            return r == 0 || r == 1;
        }
        return false;
    }

    /**
     * Returns null when no year cycle exists for the current lunar year. Otherwise it builds a
     * year context and a chart for that date and wraps the chart in a new calculator.
     */
    public static ScoreCalculator create(Context context, int starKingPos, Lunar birthLunar, Calendar now) {
        ChartFactory factory = ChartFactory.getInstance(context);
        ChartContext ctx = factory.buildContext(context, birthLunar, starKingPos);
        Lunar nowLunar = LunarCalendar.fromCalendar(now);
        YearCycle cycle = factory.findYearCycle(ctx, nowLunar.getLunarYear());
        String.valueOf(cycle);
        if (cycle == null) {
            return null;
        }
        ChartContext yctx = factory.buildYearContext(cycle, nowLunar);
        Chart yearChart = factory.createChart(yctx, nowLunar);
        ScoreCalculator calculator = new ScoreCalculator(context, yearChart);
        return calculator;
    }

    /**
     * Merges the id-18 and id-19 stars of the three related palaces into one map keyed by id. When
     * the same id appears in more than one palace, the later palace's star replaces the earlier
     * one.
     */
    private HashMap<Integer, Star> collectHarmonyStars(int[] trine) {
        Palace m1 = chart.palace(trine[1]);
        Palace m2 = chart.palace(trine[2]);
        Palace m3 = chart.palace(trine[3]);
        HashMap<Integer, Star> harmonyStars = new HashMap<>();
        HashMap<Integer, Star> harmonyStars1 = filterHarmonyStars(m1);
        HashMap<Integer, Star> harmonyStars2 = filterHarmonyStars(m2);
        HashMap<Integer, Star> harmonyStars3 = filterHarmonyStars(m3);
        harmonyStars.putAll(harmonyStars1);
        harmonyStars.putAll(harmonyStars2);
        harmonyStars.putAll(harmonyStars3);
        return harmonyStars;
    }

    /**
     * Same merge as collectHarmonyStars, for stars with ids 24 to 27.
     */
    private HashMap<Integer, Star> collectClashStars(int[] trine) {
        Palace m1 = chart.palace(trine[1]);
        Palace m2 = chart.palace(trine[2]);
        Palace m3 = chart.palace(trine[3]);
        HashMap<Integer, Star> clashStars = new HashMap<>();
        HashMap<Integer, Star> clashStars1 = filterClashStars(m1);
        HashMap<Integer, Star> clashStars2 = filterClashStars(m2);
        HashMap<Integer, Star> clashStars3 = filterClashStars(m3);
        clashStars.putAll(clashStars1);
        clashStars.putAll(clashStars2);
        clashStars.putAll(clashStars3);
        return clashStars;
    }

    private void loadStemScores() {
        StemScoreTable table = new StemScoreTable(context);
        List<Row> rows = table.rows();
        for (int i = 0; i < rows.size(); i++) {
            final Row row = rows.get(i);
            int name = Integer.parseInt(row.number());
            // The first ten rows fill the two score matrices. Rows whose number is below 5 use
            // column i directly, so they must be among the first five rows. The other rows fill
            // row 1 at column i % 5.
            if (i < 10) {
                int primaryValue = Integer.parseInt(row.text());
                int secondaryValue = Integer.parseInt(row.first());
                if (name < 5) {
                    primaryScores[0][i] = primaryValue;
                    secondaryScores[0][i] = secondaryValue;
                } else {
                    primaryScores[1][i % 5] = primaryValue;
                    secondaryScores[1][i % 5] = secondaryValue;
                }
            } else {
                int bonusValue = Integer.parseInt(row.text());
                // Rows from index 10 on fill extraScores in order. Only four slots exist, so only
                // rows 10 to 13 fit.
                extraScores[i % 10] = bonusValue;
            }
        }
    }

    /**
     * Adds primary values for the palace itself and secondary values for each related palace,
     * covering both the grouped stars and id 14, and then adds the neighbour bonus.
     */
    private int scoreAt(int position) {
        int[] trine = trineIndices(position);
        int total = 0;
        total += sumGroupScores(position, true);
        // 三方四正
        total += sumGroupScores(trine[1], false);
        total += sumGroupScores(trine[2], false);
        total += sumGroupScores(trine[3], false);
        total += scoreStar14(position, true);
        total += scoreStar14(trine[1], false);
        total += scoreStar14(trine[2], false);
        total += scoreStar14(trine[3], false);
        // star bonus
        total += bonusScore(position);
        return total;
    }

    /**
     * Keeps only ids 18 and 19 from the palace's second id range, keyed by id.
     */
    private HashMap<Integer, Star> filterHarmonyStars(Palace m) {
        Star[][] splitList = splitStarsByRange(m);
        HashMap<Integer, Star> harmony = new HashMap<>();
        for (int i = 0; i < splitList[1].length; i++) {
            Star star = splitList[1][i];
            if (star.getId() == 18) {
                harmony.put(star.getId(), star);
            }
            if (star.getId() == 19) {
                harmony.put(star.getId(), star);
            }
        }
        return harmony;
    }

    /**
     * Checks the root, trunk, branch and chart copies of id 14 in that order and scores only the
     * first one found at the position. Root, trunk and branch all use row 0, column 0, and the
     * chart's own star uses row 1. If none stands there, the result is 0.
     */
    private int scoreStar14(int position, boolean primary) {
        Star root = chart.rootStarById(String.valueOf(14));
        Star trunk = chart.trunkStarById(String.valueOf(14));
        Star branch = chart.branchStarById(String.valueOf(14));
        Star fortune = chart.starById(String.valueOf(14));
        if (root.getPosition() == position) {
            return primary ? primaryScores[0][0] : secondaryScores[0][0];
        }
        if (trunk.getPosition() == position) {
            return primary ? primaryScores[0][0] : secondaryScores[0][0];
        }
        if (branch.getPosition() == position) {
            return primary ? primaryScores[0][0] : secondaryScores[0][0];
        }
        if (fortune.getPosition() == position) {
            return primary ? primaryScores[1][0] : secondaryScores[1][0];
        }
        return 0;
    }

    /**
     * The neighbours are one step either way. Position 0 gives neighbours 1 and 11, and since
     * position is already 0 to 11, no negative index arises. No bonus applies unless both
     * neighbours hold grouped stars.
     */
    private int bonusScore(int position) {
        final int[] adjacent = {(position + 1) % 12, (position + 11) % 12};
        int step = 0;
        List<Star> stars1 = starsAt(adjacent[0]);
        List<Star> stars2 = starsAt(adjacent[1]);
        if (stars1.size() != 0 && stars2.size() != 0) {
            boolean contains28 = containsStar28(position);
            boolean contains31 = containsStar31(position);
            boolean contains281 = containsStar28(adjacent[0]);
            boolean contains311 = containsStar31(adjacent[0]);
            boolean contains282 = containsStar28(adjacent[1]);
            boolean contains312 = containsStar31(adjacent[1]);
            // Id 28 on both neighbours takes precedence: entry 1 applies if the centre also has
            // 28, otherwise entry 0. Failing that, id 31 on both neighbours gives entry 2 with 31
            // in the centre, otherwise entry 3.
            if (contains28 && contains281 && contains282) {
                step = extraScores[1];
            } else if (!contains28 && contains281 && contains282) {
                step = extraScores[0];
            } else if (contains31 && contains311 && contains312) {
                step = extraScores[2];
            } else if (!contains31 && contains311 && contains312) {
                step = extraScores[3];
            }
        }
        return step;
    }

    /**
     * Maps any int to 0 to 11, including negatives. For example, -4 gives (-4 + 48) % 12 = 8, and
     * 10 gives 130 % 12 = 10.
     */
    public static int wrapIndex(int index) {
        return (index + Math.abs(index) * 12) % 12;
    }

    /**
     * Chart-star groups are looked up in matrix row 1 and the other three groups in row 0. A
     * position with no group adds nothing.
     */
    private int sumGroupScores(int position, boolean primary) {
        ArrayList<Star> root = rootStars.get(position);
        ArrayList<Star> trunk = trunkStars.get(position);
        ArrayList<Star> branch = branchStars.get(position);
        ArrayList<Star> fortune = fortuneStars.get(position);
        int sum = 0;
        if (root != null) sum += sumStarValues(root, 0, primary);
        if (trunk != null) sum += sumStarValues(trunk, 0, primary);
        if (branch != null) sum += sumStarValues(branch, 0, primary);
        if (fortune != null) sum += sumStarValues(fortune, 1, primary);
        return sum;
    }

    private HashMap<Integer, Star> filterClashStars(Palace m) {
        HashMap<Integer, Star> clash = new HashMap<>();
        Star[][] splitList = splitStarsByRange(m);
        for (int i = 0; i < splitList[1].length; i++) {
            Star star = splitList[1][i];
            if (star.getId() >= 24 && star.getId() <= 27) {
                clash.put(star.getId(), star);
            }
        }
        return clash;
    }

    /**
     * Concatenates the four groups at the position into a new list, so callers can iterate it
     * without touching the stored maps.
     */
    private List<Star> starsAt(int position) {
        List<Star> result = new ArrayList<>();
        ArrayList<Star> root = rootStars.get(position);
        ArrayList<Star> trunk = trunkStars.get(position);
        ArrayList<Star> branch = branchStars.get(position);
        ArrayList<Star> fortune = fortuneStars.get(position);
        if (root != null) result.addAll(root);
        if (trunk != null) result.addAll(trunk);
        if (branch != null) result.addAll(branch);
        if (fortune != null) result.addAll(fortune);
        return result;
    }

    /**
     * Only ids 28 to 31 contribute. Other ids add 0, and id 14 is scored separately by
     * scoreStar14.
     */
    private int sumStarValues(List<Star> list, int row, boolean primary) {
        int sum = 0;
        for (int i = 0; i < list.size(); i++) {
            Star star = list.get(i);
            switch (star.getId()) {
                case 28:
                    sum += primary ? primaryScores[row][3] : secondaryScores[row][3];
                    break;
                case 29:
                    sum += primary ? primaryScores[row][2] : secondaryScores[row][2];
                    break;
                case 30:
                    sum += primary ? primaryScores[row][1] : secondaryScores[row][1];
                    break;
                case 31:
                    sum += primary ? primaryScores[row][4] : secondaryScores[row][4];
                    break;
            }
        }
        return sum;
    }

    /**
     * Same three-step matching as countClashes, applied to harmonyPairs, with matched entries
     * removed from both maps.
     */
    private int countHarmonies(HashMap<Integer, Star> primary, HashMap<Integer, Star> secondary) {
        int count = 0;
        for (int i = 0; i < harmonyPairs.length; i++) {
            String[] pair = harmonyPairs[i].split("#");
            int id1 = Integer.parseInt(pair[0]);
            int id2 = Integer.parseInt(pair[1]);
            Star primary1 = primary.get(id1);
            Star primary2 = primary.get(id2);
            if (primary1 != null && primary2 != null) {
                primary.remove(id1);
                primary.remove(id2);
                count++;
            } else {
                Star primary3 = secondary.get(id2);
                if (primary1 != null && primary3 != null) {
                    primary.remove(id1);
                    secondary.remove(id2);
                    count++;
                } else {
                    primary1 = secondary.get(id1);
                    primary2 = secondary.get(id2);
                    if (primary1 != null && primary2 != null) {
                        secondary.remove(id1);
                        secondary.remove(id2);
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Sorts stars into four maps keyed by id: harmony and clash, each split into origin and
     * related palaces. Pairs are then counted, and each side's weight is 3 per pair, 2 per
     * unpaired origin star and 1 per unpaired related star. The result is g1 * 100 / (g1 + g2),
     * truncated. For example, g1 = 6 and g2 = 2 give 75. When both weights are 0 the float
     * division yields NaN, and the cast turns that into 0.
     */
    private int computeScore(Palace origin, int originIndex) {
        int[] trine = trineIndices(originIndex);
        // 本宫三合
        HashMap<Integer, Star> originHarmony = filterHarmonyStars(origin);
        // 三方四合
        HashMap<Integer, Star> otherHarmony = collectHarmonyStars(trine);
        // 本宫四冲
        HashMap<Integer, Star> originClash = filterClashStars(origin);
        // 三方四冲
        HashMap<Integer, Star> otherClash = collectClashStars(trine);
        for (int i = 0; i < trine.length; i++) {
            ArrayList<Star> list = starsById.get(trine[i]);
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    int starId = list.get(j).getId();
                    int pos = list.get(j).getPosition();
                    // Among the ids in starIds, 14, 16, 17, 20 and 21 count as harmony, and 22 and
                    // 23 count as clash.
                    if (starId >= 14 && starId <= 21) {
                        if (pos == originIndex) {
                            originHarmony.put(starId, list.get(j));
                        } else {
                            otherHarmony.put(starId, list.get(j));
                        }
                    } else if (starId >= 22 && starId <= 27) {
                        if (pos == originIndex) {
                            originClash.put(starId, list.get(j));
                        } else {
                            otherClash.put(starId, list.get(j));
                        }
                    }
                }
            }
        }
        // group
        for (int i = 0; i < stars.length; i++) {
            Star star = stars[i];
            // The copy goes into the maps, which are later mutated by the counting methods.
            star = star.copy();
            if (star.getPosition() == originIndex) {
                // Every chart star at the origin or a related palace is placed by id: 31 counts as
                // clash, and every other id counts as harmony, overwriting any earlier entry with
                // the same id.
                if (star.getId() == 31) {
                    originClash.put(star.getId(), star);
                } else {
                    originHarmony.put(star.getId(), star);
                }
            } else if (star.getPosition() == trine[1] || star.getPosition() == trine[2] || star.getPosition() == trine[3]) {
                if (star.getId() == 31) {
                    otherClash.put(star.getId(), star);
                } else {
                    otherHarmony.put(star.getId(), star);
                }
            }
        }
        // calculate
        int originHarmonyCount = countHarmonies(originHarmony, otherHarmony);
        int originClashCount = countClashes(originClash, otherClash);
        int g1 = originHarmonyCount * 3 + originHarmony.size() * 2 + otherHarmony.size();
        int g2 = (originClashCount * 3 + originClash.size() * 2 + otherClash.size());
        int risk = (int) (g1 * 100.0F / (g1 + g2));
        return risk;
    }

    private void loadLabels() {
        LabelTable tb = new LabelTable(context);
        List<Row> rows = tb.rows();
        for (int i = 0; i < rows.size(); i++) {
            final Row row = rows.get(i);
            int number = Integer.parseInt(row.number());
            String name = row.text();
            labels.put(number, name);
        }
    }

    private void loadDescriptions() {
        DescriptionTable tb = new DescriptionTable(context);
        List<Row> rows = tb.rows();
        for (int i = 0; i < rows.size(); i++) {
            final Row row = rows.get(i);
            int number = Integer.parseInt(row.number());
            // Each text must hold at least seven '#'-separated parts. Parts 1 and 4 are kept, and
            // part 2 or part 3 is chosen by isGoodPattern, which uses the row index i as the
            // palace index. The result is stored under the row's number. The key joins the number
            // with parts 1 and 6.
            String[] texts = row.text().split("#");
            String _text = texts[1] + "#" + (isGoodPattern(i) ? texts[2] : texts[3]) + "#" + texts[4];
            descriptions[number] = _text;
            keys[number] = number + "#" + texts[1] + "#" + texts[6];
        }
    }

    /**
     * Both lists are rebuilt on every call, in ascending position order, and ties are all kept. If
     * all twelve scores are equal, every position appears in both lists.
     */
    private void computeExtremes() {
        int[] scores = scoreTotals();
        int highest = scores[0];
        int lowest = highest;
        for (int i = 1; i < scores.length; i++) {
            if (highest < scores[i]) {
                highest = scores[i];
            }
            if (lowest > scores[i]) {
                lowest = scores[i];
            }
        }
        topIndices.clear();
        bottomIndices.clear();
        for (int i = 0; i < scores.length; i++) {
            if (highest == scores[i]) {
                topIndices.add(i);
            }
            if (lowest == scores[i]) {
                bottomIndices.add(i);
            }
        }
    }

    /**
     * Uses only the first four root, trunk, branch and chart stars, so each array needs at least
     * four entries. Each copy is appended to the list for its palace position, and the list is
     * created on first use.
     */
    private void groupStars() {
        Star[] rs = chart.rootStars();
        Star[] ts = chart.trunkStars();
        Star[] bs = chart.branchStars();
        for (int i = 0; i < 4; i++) {
            Star r = rs[i];
            Star t = ts[i];
            Star b = bs[i];
            Star f = stars[i];
            int rp = r.getPosition();
            int tp = t.getPosition();
            int bp = b.getPosition();
            int fp = f.getPosition();
            if (rootStars.get(rp) != null) {
                ArrayList<Star> list = rootStars.get(rp);
                list.add(r.copy());
            } else {
                ArrayList<Star> list = new ArrayList<>();
                list.add(r.copy());
                rootStars.put(rp, list);
            }
            if (trunkStars.get(tp) != null) {
                ArrayList<Star> list = trunkStars.get(tp);
                list.add(t.copy());
            } else {
                ArrayList<Star> list = new ArrayList<>();
                list.add(t.copy());
                trunkStars.put(tp, list);
            }
            if (branchStars.get(bp) != null) {
                ArrayList<Star> list = branchStars.get(bp);
                list.add(b.copy());
            } else {
                ArrayList<Star> list = new ArrayList<>();
                list.add(b.copy());
                branchStars.put(bp, list);
            }
            if (fortuneStars.get(fp) != null) {
                ArrayList<Star> list = fortuneStars.get(fp);
                list.add(f.copy());
            } else {
                ArrayList<Star> list = new ArrayList<>();
                list.add(f.copy());
                fortuneStars.put(fp, list);
            }
        }
    }

    public int scoreFourth() {
        // Row 4 maps chartType to (chartType - 4) mod 12. For chartType 3 this gives palace 11. A
        // zero score, which includes the case with no weighted stars at all, is reported as 4.
        int position = shiftTable[4][chartType];
        int score = computeScore(chart.palace(position), position);
        return score == 0 ? 4 : score;
    }

    public String describeTop() {
        StringBuilder res = new StringBuilder();
        // Each top palace's description is followed by "~", so the output ends with a separator.
        computeExtremes();
        for (int i = 0; i < topIndices.size(); i++) {
            int index = topIndices.get(i);
            String aba = descriptions[index];
            res.append(aba);
            res.append("~");
        }
        return res.toString();
    }

    public int scoreSecond() {
        int position = shiftTable[2][chartType];
        int score = computeScore(chart.palace(position), position);
        return score == 0 ? 4 : score;
    }

    /**
     * Top labels are joined with newlines, then "~", then the bottom labels. Labels are looked up
     * by shiftTable row rather than by position: rs inverts the chartType column, so with
     * chartType 2, position 10 maps to row 4. That row number is the key into labels.
     */
    public String describeExtremes() {
        StringBuilder sb = new StringBuilder();
        computeExtremes();
        HashMap<Integer, Integer> rs = new HashMap<>();
        for (int i = 0; i < 12; i++) {
            // Every position 0 to 11 appears once in this column, so rs.get never misses for an
            // index from computeExtremes.
            rs.put(shiftTable[i][chartType], i);
        }
        for (int i = 0; i < topIndices.size(); i++) {
            int index = topIndices.get(i);
            int indexPos = rs.get(index);
            String aba = labels.get(indexPos);
            int de = topIndices.size() - 1;
            sb.append(aba);
            if (i != de) sb.append("\n");
        }
        sb.append("~");
        for (int i = 0; i < bottomIndices.size(); i++) {
            int index = bottomIndices.get(i);
            int indexPos = rs.get(index);
            String aba = labels.get(indexPos);
            int de = bottomIndices.size() - 1;
            sb.append(aba);
            if (i != de) sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Same scheme as scoreFourth using row 8: the palace is (chartType - 8) mod 12, and a zero
     * score becomes 4.
     */
    public int scoreEighth() {
        int position = shiftTable[8][chartType];
        int score = computeScore(chart.palace(position), position);
        return score == 0 ? 4 : score;
    }

    public int scoreFifth() {
        // Row 5 selects palace (chartType - 5) mod 12, and a zero score becomes 4.
        int position = shiftTable[5][chartType];
        int score = computeScore(chart.palace(position), position);
        return score == 0 ? 4 : score;
    }

    public int scoreFirst() {
        // Row 0 selects palace chartType itself, and a zero score becomes 4.
        int position = shiftTable[0][chartType];
        int score = computeScore(chart.palace(position), position);
        return score == 0 ? 4 : score;
    }

    public Chart getChart() {
        return chart;
    }
}
