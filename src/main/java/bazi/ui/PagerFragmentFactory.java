/*
 * Hands out the four marriage pager fragments by position, creating each one on first request. It
 * reuses them from a static cache until clearCache discards the cache.
 */
package bazi.ui;

import android.util.SparseArray;

public class PagerFragmentFactory {

	private static SparseArray<BaseBaziFragment> fragmentCache;

	public static BaseBaziFragment getFragment(int position) {

		if (fragmentCache == null) {
			fragmentCache = new SparseArray<BaseBaziFragment>();
		}

		BaseBaziFragment fragment = fragmentCache.get(position);

		if (fragment == null) {
			// Positions outside 0 to 3 create nothing, so the method returns null for them.
			switch (position) {
			case 0:
				fragment = new MarriageAdviceFragment();
				break;
			case 1:
				fragment = new LoveMarriageFragment();
				break;
			case 2:
				fragment = new LoveDateFragment();
				break;
			case 3:
				fragment = new MarriageDateFragment();
				break;
			}
			fragmentCache.put(position, fragment);
		}
		return fragment;
	}

	public static void clearCache() {

		if (fragmentCache == null || fragmentCache.size() < 0) {
			return;
		}

		fragmentCache.clear();
		fragmentCache = null;
	}
}
