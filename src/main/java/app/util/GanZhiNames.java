/*
 * The arrays are static, so every instance returns the same shared arrays; AlmanacCalc indexes
 * them by the cyclical index mod 10 and mod 12.
 */
package app.util;

import android.content.Context;

/** Names of the ten heavenly stems and twelve earthly branches, indexed from 甲 and 子. */
public class GanZhiNames {
    public static final String[] TIAN_GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    public static final String[] DI_ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    public GanZhiNames(Context context) {
    }

    public String[] getTianGan() {
        return TIAN_GAN;
    }

    public String[] getDiZhi() {
        return DI_ZHI;
    }
}
