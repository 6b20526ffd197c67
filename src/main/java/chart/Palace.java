/*
 * Holds one palace as ChartFactory builds it. Branch, stem and name index are fixed at
 * construction, while stars are appended through the package-private addStar, which also tells
 * each star its branch. Outside the package the stars can only be read as a copy, so callers
 * cannot change a palace's contents.
 */
package chart;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the twelve palaces: its earthly branch (0 子 ... 11 亥), heavenly stem (0 甲 ... 9 癸), its
 * name index counted from the life palace (0 命宫, 1 兄弟 ... 11 父母) and its stars.
 */
public class Palace {

    public static final String[] NAMES = {"命宫", "兄弟", "夫妻", "子女", "财帛", "疾厄", "迁移", "交友", "官禄", "田宅", "福德", "父母"};
    public static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    public static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";

    private final int branch;
    private final int stem;
    private final int nameIndex;
    /**
     * Kept in insertion order, which for createChart is ascending star index.
     */
    private final List<Star> stars = new ArrayList<>();

    Palace(int branch, int stem, int nameIndex) {
        this.branch = branch;
        this.stem = stem;
        this.nameIndex = nameIndex;
    }

    void addStar(Star star) {
        // Sets the branch on the star, and on any mark star it already has, before the star is
        // listed.
        star.setPalaceIndex(branch);
        stars.add(star);
    }

    public int getBranch() {
        return branch;
    }

    public int getStem() {
        return stem;
    }

    /** Same as getBranch. */
    public int getIndex() {
        return branch;
    }

    /** Same as getStem. */
    public int getHeavenlyStem() {
        return stem;
    }

    /** Same as getNameIndex: the palace's place counted from the life palace. */
    public int getGongType() {
        return nameIndex;
    }

    public int getNameIndex() {
        return nameIndex;
    }

    public String getName() {
        // nameIndex comes from a mod-12 count, so it always falls within NAMES.
        return NAMES[nameIndex];
    }

    public String getGanZhi() {
        // Stem character followed by branch character: stem 2 with branch 2 gives 丙寅.
        return "" + STEMS.charAt(stem) + BRANCHES.charAt(branch);
    }

    /** A copy of the palace's stars, which the caller may sort or filter. */
    public List<Star> getStars() {
        return new ArrayList<>(stars);
    }
}
