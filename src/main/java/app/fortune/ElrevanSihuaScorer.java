/*
 * Scores a chart's Ming palace and three related palaces from the stars and four-transformation
 * markers they hold, filling a four-entry array at construction. For each of those palaces,
 * calcScore sums scoreOfPalace over that palace and the three palaces grouped with it, using
 * heavier weights for the palace itself. It then returns the percentage of that sum not tallied
 * into selfScore. The weight tables, the single weight and selfScore are instance fields:
 * calcScore sets them and the counting helpers read or add to them, so the helpers depend on
 * calcScore having run first.
 */
package app.fortune;

import android.content.Context;

import java.util.List;

import chart.Chart;
import chart.Palace;
import chart.Star;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public class ElrevanSihuaScorer {
    private Context context;
    private Chart chart;
    private final int sihuaLuIndex = 0;
    private final int sihuaQuanIndex = 1;
    private final int sihuaKeIndex = 2;
    private final int sihuaJiIndex = 3;
    /* 四化 */
    String[] sihuaTypes;
    String[] otherStarNames;
    String[] yueStarNames;
    /**
     * One score per palace from getOppositeAndTrinePalaces, in the same order: the Ming palace,
     * then index-2, index+4 and index-4.
     */
    int[] scores = new int[4];
    /**
     * 命宫位置
     */
    private int mingPalaceIndex;
    /**
     * Reset at the start of each calcScore. It collects the points that calcScore subtracts:
     * matches on otherStarNames from position 2 onward, matches on the last sihuaTypes entry, and
     * matches on the last two yueStarNames entries.
     */
    int selfScore;
    /**
     * weight is the points per star-name match, and weightsA and weightsB are indexed by sihua
     * type position; calcScore rewrites all three before each palace in the group.
     */
    int weight;
    int[] weightsA;
    int[] weightsB;

    public ElrevanSihuaScorer(Context context, Chart chart) {
        this.context = context;
        this.chart = chart;
        mingPalaceIndex = chart.getMingPalaceIndex();
        sihuaTypes = this.context.getResources().getStringArray(R.array.elrevan_sihua_type);
        otherStarNames = this.context.getResources().getStringArray(R.array.elrevan_other_star_names);
        yueStarNames = this.context.getResources().getStringArray(R.array.elrevan_yue_star_names);
        // The scores are computed once here, so later changes to the chart show up only if
        // computeScores is called again.
        computeScores();
    }

    /*
    * 计算某宫位及其三方四正的分数，本宫权重加倍
    * */
    private int calcScore(int index) {
        selfScore = 0;
        int[] threeAndOpposite = getTrinePalaces(index);
        int totalScore = 0;
        for (int i = 0; i < threeAndOpposite.length; i++) {
            // Position 0 is the palace being scored, so it gets the larger weights: name matches
            // count 2 instead of 1, and most type weights are doubled.
            if (i == 0) {
                weightsA = new int[]{2, 4, 8, 8};
                weightsB = new int[]{1, 2, 4, 4};
                weight = 2;
            } else {
                weightsA = new int[]{1, 2, 4, 4};
                weightsB = new int[]{1, 1, 2, 2};
                weight = 1;
            }

            int threePalace = threeAndOpposite[i];
            //该宫位星曜及四化分数
            int sihuaScore = scoreOfPalace(threePalace);
            totalScore = totalScore + sihuaScore;
        }
        // Example: a total of 20 with selfScore 5 gives (15*100)/20 = 75. Integer division
        // truncates, and a zero total returns 0 rather than dividing by zero.
        int averageScore = totalScore == 0 ? totalScore : ((totalScore - selfScore) * 100) / totalScore;
        return averageScore;
    }

    public static int wrapIndex(int index) {
        int b = Math.abs(index);
        // Adding 12 times the magnitude makes any negative input non-negative before the modulo,
        // so the result lies in 0..11. For example, -2 becomes 22 % 12 = 10, and 14 becomes 182 %
        // 12 = 2.
        return (index + 12 * b) % 12;
    }

    private String lastChar(String sihuaName) {
        // The name must be non-empty; for an empty string substring throws.
        return sihuaName.substring(sihuaName.length() - 1);
    }

    /**
     * 命宫及其相关宫位
     */
    private int[] getOppositeAndTrinePalaces(int index) {
        int[] tp = new int[4];
        // For Ming index 0 this yields 0, 10, 4 and 8.
        int trineIndexLeft = wrapIndex(index - 2);
        int trineIndexRight = wrapIndex(index + (6 - 2));
        tp[0] = index;
        tp[1] = trineIndexLeft;
        tp[2] = trineIndexRight;
        tp[3] = wrapIndex(index - 4);
        return tp;
    }

    /**
     * 统计其他星曜的分数
     */
    private int countOtherStars(Star star) {
        String starName = star.getName();
        int score = 0;
        for (int j = 0; j < otherStarNames.length; j++) {
            if (otherStarNames[j].equals(starName)) {
                score = score + weight;
                // Only matches at position 2 or later also count toward selfScore; the first two
                // entries raise score alone.
                if (j > 1) {
                    selfScore = selfScore + weight;
                }
            }

        }
        return score;
    }

    /**
     * 每宫位三方四正
     */
    private int[] getTrinePalaces(int index) {
        int[] tp = new int[4];
        // For index 0 the group is 0, 6, 8 and 4.
        int trineIndexLeft = wrapIndex(index - 4);
        int trineIndexRight = wrapIndex(index + 6);
        tp[0] = index;
        tp[1] = trineIndexRight;
        tp[2] = trineIndexLeft;
        tp[3] = wrapIndex(index + 4);
        return tp;
    }

    private int countSihuaInPalace(Star star, int sihuaIndex) {
        int score = 0;

        //化忌/禄/权/科星本身也是主星，获取其对应的“真星”
        Star baseStar = null;
        // For type index 0 the caller has already passed the base star, so it is used as is; the
        // other types resolve it here.
        if (sihuaIndex == 0) {
            baseStar = star;
        } else {
            baseStar = star.getBaseStar();
        }

        String starType = baseStar.getName();

        String type = lastChar(starType);
        for (int j = 0; j < sihuaTypes.length; j++) {
            // weightsA and weightsB have four entries, so sihuaTypes may hold at most four.
            // Example with the position-0 weights: a type-index 2 or 3 match on the last type adds
            // 8 to score and 8 to selfScore.
            if (type.equals(sihuaTypes[j])) {
                if (sihuaIndex == 0 || sihuaIndex == 1) {
                    score = score + weightsB[j];
                    if (j == sihuaTypes.length - 1) {
                        selfScore = selfScore + weightsB[sihuaTypes.length - 1];
                    }
                }
                if (sihuaIndex == 2 || sihuaIndex == 3) {
                    score = score + weightsA[j];
                    if (j == sihuaTypes.length - 1) {
                        selfScore = selfScore + weightsA[sihuaTypes.length - 1];
                    }
                }
            }
        }
        return score;
    }


    /**
     * 计算某星曜的四化分数
     *
     * @param star
     */
    private int countSihuaForPalace(Star star) {
        // The stem-based key selects the stars the chart reports as this stem's lu, quan and ke.
        // Each star found is scored on its own, and a missing one adds 0.
        String tianGanOfSihua = "sihua" + star.getStem();
        Star baseStar = star.getBaseStar();
        Star luStar = chart.findLuStar(tianGanOfSihua);
        Star quanStar = chart.findQuanStar(tianGanOfSihua);
        Star keStar = chart.findKeStar(tianGanOfSihua);

        int luScore = 0;
        int quanScore = 0;
        int keScore = 0;
        int jiScore = 0;

        // 逐个统计四化星
        if (baseStar != null) {
            jiScore = countSihuaInPalace(baseStar, 0);
        }
        if (luStar != null) {
            luScore = countSihuaInPalace(luStar, 1);
        }
        if (quanStar != null) {
            quanScore = countSihuaInPalace(quanStar, 2);
        }
        if (keStar != null) {
            keScore = countSihuaInPalace(keStar, 3);
        }

        return jiScore + luScore + quanScore + keScore;
    }

    /**
     * 统计月系星曜的分数
     */
    private int countYueStars(List<Star> palaceStars) {
        int score = 0;
        for (int i = 0; i < palaceStars.size(); i++) {
            Star star = palaceStars.get(i);
            for (int j = 0; j < yueStarNames.length; j++) {
                if (star.getName().equals(yueStarNames[j])) {
                    score = score + weight;
                    // Only the last two entries satisfy j > length - 3; with ten names, positions
                    // 8 and 9 also raise selfScore.
                    if (j > yueStarNames.length - 3) {
                        selfScore = selfScore + weight;
                    }
                }
            }
        }
        return score;
    }

    public int countSihuaAndStars(List<Star> stars) {
        int totalScore = 0;
        for (Star star : stars) {
            totalScore += countSihuaForPalace(star) + countOtherStars(star);
        }
        return totalScore;
    }

    /**
     * 计算某宫位的分数
     *
     * @param index 宫位的index
     */

    public int scoreOfPalace(int index) {
        // This reads the weight fields and adds to selfScore without resetting it. A direct call
        // therefore uses whatever weights the last calcScore left, which after construction are
        // the non-position-0 set.
        Palace palace = chart.getPalaceAt(index);
        Palace p2 = chart.getSecondaryPalace(index);

        List<Star> palaceStars = palace.getStars();
        List<Star> p2Stars = p2.getStars();
        // Stars in the secondary palace are matched only against yueStarNames, and a null list
        // scores 0. Stars in the main palace go through the transformation and other-star counts.
        int otherStarsScore = p2Stars != null ? countYueStars(p2Stars) : 0;
        int sihuaScore = countSihuaAndStars(palaceStars);

        int TotalStars = otherStarsScore + sihuaScore;
        return TotalStars;
    }

    public int[] getScores() {
        // Returns the array held by this object, so any change the caller makes alters the stored
        // scores.
        return scores;
    }

    /** 计算命宫及其相关宫位的分数*/
    public void computeScores() {
        int[] neighBors = getOppositeAndTrinePalaces(mingPalaceIndex);
        //命宫宫位分数评估
        for (int i = 0; i < neighBors.length; i++) {
            scores[i] = calcScore(neighBors[i]);
        }
    }
}
