package oms.mmc.fu;

/** The string arrays of the amulet groups (types 1-9), indexed by type - 1; each holds one text per amulet id. */
public class FuArrays {
    /** Special notes of the amulets. */
    public static final int[] teShuTips = {R.array.fy_teshu_tips_1, R.array.fy_teshu_tips_2, R.array.fy_teshu_tips_3,
            R.array.fy_teshu_tips_4, R.array.fy_teshu_tips_5, R.array.fy_teshu_tips_6, R.array.fy_teshu_tips_7,
            R.array.fy_teshu_tips_8, R.array.fy_teshu_tips_9};
    /** Effects of the amulets. */
    public static final int[] gongXiaos = {R.array.fy_gongxiao_1, R.array.fy_gongxiao_2, R.array.fy_gongxiao_3,
            R.array.fy_gongxiao_4, R.array.fy_gongxiao_5, R.array.fy_gongxiao_6, R.array.fy_gongxiao_7,
            R.array.fy_gongxiao_8, R.array.fy_gongxiao_9};
}
