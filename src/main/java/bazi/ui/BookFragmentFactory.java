/*
 * Lazily creates one fragment per book pager position and keeps it in a static cache. Repeated
 * lookups return the same instance until clearCache drops the whole cache.
 */
package bazi.ui;

import android.util.SparseArray;

public class BookFragmentFactory {

	private static SparseArray<BaseBaziFragment> fragmentCache;

	public static BaseBaziFragment getFragment(int position) {

		if (fragmentCache == null) {
			fragmentCache = new SparseArray<BaseBaziFragment>();
		}

		BaseBaziFragment fragment = fragmentCache.get(position);

		// Positions other than 0 and 1 match no case, so the method yields null for them.
		if (fragment == null) {
			switch (position) {
			case 0:
				fragment = new BookListFragment();
				break;
			case 1:
				fragment = new OnlineBookListFragment();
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
