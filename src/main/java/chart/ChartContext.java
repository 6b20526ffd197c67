/*
 * Holds a finished chart passed in through the package-private constructor and computes nothing
 * itself. Palaces sit in an array indexed by branch. Star lookups scan every palace's star list,
 * so findStar and getStar each walk all the palaces.
 */
package chart;

import oms.mmc.numerology.Lunar;

/**
 * A person's ziwei chart (命盘): the twelve palaces by branch with their stars, the life and body
 * palaces and the five-element bureau, worked out from the lunar birth date and hour.
 */
public class ChartContext {

    private final Lunar lunar;
    private final int gender;
    private final Palace[] palaces;
    private final int mingIndex;
    private final int shenIndex;
    private final int bureau;

    /**
     * Package-private, so only code in the chart package can make one; the palaces array is stored
     * as the reference it was given.
     */
    ChartContext(Lunar lunar, int gender, Palace[] palaces, int mingIndex, int shenIndex, int bureau) {
        this.lunar = lunar;
        this.gender = gender;
        this.palaces = palaces;
        this.mingIndex = mingIndex;
        this.shenIndex = shenIndex;
        this.bureau = bureau;
    }

    public Lunar getLunar() {
        return lunar;
    }

    public int getGender() {
        return gender;
    }

    /** The palace at a branch (0 子 ... 11 亥). */
    public Palace getPalace(int branch) {
        // The branch goes through ChartFactory.normalize with a modulus of 12 before it indexes
        // the array.
        return palaces[ChartFactory.normalize(branch, 12)];
    }

    /** Branch of the life palace (命宫). */
    public int getMingIndex() {
        return mingIndex;
    }

    /** Branch of the body palace (身宫). */
    public int getShenIndex() {
        return shenIndex;
    }

    /** The five-element bureau: 2 water, 3 wood, 4 metal, 5 earth, 6 fire. */
    public int getBureau() {
        return bureau;
    }

    /** The star of an index, or null when the chart does not place it. */
    public Star getStar(int starIndex) {
        // findStar returns a palace's getBranch, and that value is then used as an index into
        // palaces; this relies on each palace sitting at the array index equal to its branch.
        int branch = findStar(starIndex);
        if (branch < 0) return null;
        for (Star star : palaces[branch].getStars()) {
            if (star.getIndex() == starIndex) return star;
        }
        return null;
    }

    /** Branch of the palace holding a star, or -1. */
    public int findStar(int starIndex) {
        for (Palace palace : palaces) {
            for (Star star : palace.getStars()) {
                // The first palace in array order that holds the star wins.
                if (star.getIndex() == starIndex) return palace.getBranch();
            }
        }
        return -1;
    }
}
