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

    private final int index;
    private final int sihua;

    public Star(int index, int sihua) {
        this.index = index;
        this.sihua = sihua;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return NAMES[index];
    }

    public boolean isMainStar() {
        return index <= 13;
    }

    public int getSihua() {
        return sihua;
    }

    @Override
    public int compareTo(Star other) {
        return Integer.compare(index, other.index);
    }

    @Override
    public String toString() {
        return sihua < 0 ? getName() : getName() + SIHUA_NAMES[sihua];
    }
}
