/*
 * Hands out one shared fragment per page type. It creates the fragment on the first request and
 * keeps it in a static SparseArray until clearCache drops the whole cache.
 */
package bazi.ui;

import android.util.SparseArray;

/**
 * 八字生成的fragment工厂
 */
public class FragmentFactory2 {
    /**
     * 性格分析
     */
    public static final int PERSONALITY = 0;
    public static final int PROFESSIONAL_CHART = 1;
    /**
     * 别人眼中的我
     */
    public static final int AVOIDANCE = 2;
    /**
     * 我的优势
     */
    public static final int STRENGTHS = 3;

    /**
     * Created lazily by getFragment and set back to null by clearCache, so the next request builds
     * fresh fragments.
     */
    private static SparseArray<BaseBaziFragment> fragmentCache;

    /**
     * 根据对应的type返回四个fragment中的一个
     *
     * @param type fragment类型
     * @return fragment
     */
    public static BaseBaziFragment getFragment(int type) {
        if (fragmentCache == null) {
            fragmentCache = new SparseArray<>();
        }
        BaseBaziFragment fragment = fragmentCache.get(type);
        if (fragment == null) {
            // Type 1 builds a ZhenshiDeninFragment. Any type outside 0..3 matches no case and
            // returns null.
            switch (type) {
                case PERSONALITY:
                    fragment = new PersonalityFragment();
                    break;
                case PROFESSIONAL_CHART:
                    fragment = new ZhenshiDeninFragment();
                    break;
                case AVOIDANCE:
                    fragment = new AvoidanceFragment();
                    break;
                case STRENGTHS:
                    fragment = new StrengthsFragment();
                    break;
            }
            fragmentCache.put(type, fragment);
        }

        return fragment;
    }

    public static void clearCache() {
        // Calling this when no cache exists does nothing.
        if (fragmentCache != null && fragmentCache.size() >= 0) {
            fragmentCache.clear();
            fragmentCache = null;
        }
    }
}
