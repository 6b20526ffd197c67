/*
 * Represents one star on a chart and, through getParentStar, the transformation mark it carries as
 * a separate star with id SIHUA_BASE + mark. Type, category, pairing and name all follow from
 * index ranges. The mutable state is the branch set by Palace.addStar and the description and
 * marked flag used for display. Sorting compares index only.
 */
package chart;

/**
 * A star of a ziwei chart. Index 0-13 are the fourteen main stars (紫微 ... 破军), 14 and up the
 * auxiliary ones; sihua is the four-transformation mark it carries (-1 none, 0 禄, 1 权, 2 科, 3 忌).
 */
public class Star implements Comparable<Star> {

    public static final String[] NAMES = {
            "紫微", "天机", "太阳", "武曲", "天同", "廉贞", "天府", "太阴", "贪狼", "巨门", "天相", "天梁", "七杀", "破军",
            "文昌", "文曲", "左辅", "右弼", "天魁", "天钺", "禄存", "擎羊", "陀罗", "火星", "铃星", "地空", "地劫"};
    public static final String[] SIHUA_NAMES = {"禄", "权", "科", "忌"};

    /** Ids of the four transformation marks when read as stars of their own: 化禄 28 ... 化忌 31. */
    public static final int SIHUA_BASE = 28;

    private final int index;
    private final int sihua;
    /**
     * Stays -1 until Palace.addStar places the star.
     */
    private int palaceIndex = -1;
    /**
     * Created lazily by getParentStar and kept on the same branch by setPalaceIndex.
     */
    private Star parentStar;
    private String description;
    private boolean marked;

    public Star(int index, int sihua) {
        this.index = index;
        this.sihua = sihua;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        // Valid ids are 0-26 for stars and 28-31 for marks; 28 + 1 gives 化权.
        return index >= SIHUA_BASE ? "化" + SIHUA_NAMES[index - SIHUA_BASE] : NAMES[index];
    }

    /** The star's id, the same as its index. */
    public int getId() {
        return index;
    }

    /** Branch of the palace the star sits in, or -1 before it is placed. */
    public int getPalaceIndex() {
        return palaceIndex;
    }

    void setPalaceIndex(int palaceIndex) {
        this.palaceIndex = palaceIndex;
        // Keeps a mark star that already exists on the same branch as its star.
        if (parentStar != null) parentStar.palaceIndex = palaceIndex;
    }

    /** 0 the 紫微 series, 1 the 天府 series, 2 a transformation mark, 3 an auxiliary star. */
    public int getType() {
        // Checks in order: 0-5, then 6-13, then 28 and up, with everything else auxiliary.
        if (index <= 5) return 0;
        if (index <= 13) return 1;
        return index >= SIHUA_BASE ? 2 : 3;
    }

    /** For auxiliary stars: 6 the auspicious ones (文昌 ... 禄存), 7 the inauspicious ones (擎羊 ... 地劫); else 0. */
    public int getCategory() {
        if (index >= 14 && index <= 20) return 6;
        if (index >= 21 && index <= 26) return 7;
        return 0;
    }

    /** Id of the star that pairs with this one (文昌/文曲, 左辅/右弼, 天魁/天钺, 擎羊/陀罗, 火星/铃星, 地空/地劫), or -1. */
    public int getOwnerId() {
        // 禄存 (20) has no partner and falls to -1, which is why 擎羊 and 陀罗 are paired by explicit
        // cases.
        switch (index) {
            case 14: case 16: case 18: case 23: case 25:
                return index + 1;
            case 15: case 17: case 19: case 24: case 26:
                return index - 1;
            case 21: return 22;
            case 22: return 21;
            default: return -1;
        }
    }

    /** The transformation mark the star carries, as a star with id 28 + mark, or null. */
    public Star getParentStar() {
        // Returns null for a star without a mark and for a mark star itself. Later calls return
        // the same object.
        if (sihua < 0 || index >= SIHUA_BASE) return null;
        if (parentStar == null) {
            // The mark star gets sihua -1 so that it carries no mark of its own.
            parentStar = new Star(SIHUA_BASE + sihua, -1);
            // Copies the branch now, because setPalaceIndex only reaches the mark star once it
            // exists.
            parentStar.palaceIndex = palaceIndex;
        }
        return parentStar;
    }

    /** Brightness (庙旺 ...) is not worked out by this chart: -1. */
    public int getBrightness() {
        return -1;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isMainStar() {
        return index <= 13;
    }

    public int getSihua() {
        return sihua;
    }

    @Override
    public int compareTo(Star other) {
        // Sorts main stars first, then auxiliary stars, then mark stars.
        return Integer.compare(index, other.index);
    }

    @Override
    public String toString() {
        // A star with a mark gets the mark's name appended: 廉贞 with mark 0 prints as 廉贞禄.
        return sihua < 0 ? getName() : getName() + SIHUA_NAMES[sihua];
    }
}
