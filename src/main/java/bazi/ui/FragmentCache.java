/*
 * Keeps one BaseBaziFragment per type key in a static, process-wide SparseArray, building it with
 * FragmentFactory only when the key is missing.
 */
package bazi.ui;

import android.util.SparseArray;

/**
 * 工作界面的缓存工具
 */

public class FragmentCache {
    private static SparseArray<BaseBaziFragment> cache;

    /**
     * fragmentType is used only on a miss, so getFragment(1, 5) then getFragment(1, 7) returns the
     * fragment built for 5 both times.
     */
    public static BaseBaziFragment getFragment(int type, int fragmentType) {
        if (cache == null) {
            cache = new SparseArray<>();
        }

        BaseBaziFragment fragment = cache.get(type);
        if (fragment == null) {
            fragment = FragmentFactory.createFragment(fragmentType);
            cache.put(type, fragment);
        }

        return fragment;
    }

    /**
     * Drops the whole map; the next getFragment call starts a new one.
     */
    public static void clearCache() {
        if (cache != null && cache.size() >= 0) {
            cache.clear();
            cache = null;
        }
    }
}
