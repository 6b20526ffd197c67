/*
 * Lazily builds one page fragment per type number and keeps it in a static SparseArray. Repeated
 * getPage calls for type 0 or 1 return the same instance until clearCache runs.
 */
package bazi.ui;

import android.util.SparseArray;

public class PageFactory {
    private static SparseArray<BaseBaziFragment> pageCache;

    public static BaseBaziFragment getPage(int type) {
        if (pageCache == null) {
            pageCache = new SparseArray<BaseBaziFragment>();
        }
        BaseBaziFragment dataCache = pageCache.get(type);
        if (dataCache == null) {
            switch (type) {
                case 0: {
                    dataCache = new XiantianMingpanGraphicFragment();
                }
                break;
                case 1: {
                    dataCache = new ProfessionalChartFragment();
                }
                break;
            }
            pageCache.put(type, dataCache);
        }

        return dataCache;
    }
    
    /**
     * Drops the whole cache. The next getPage call creates a new array and new fragments.
     */
    public static void clearCache(){
    	if(pageCache != null && pageCache.size() >= 0){
    		pageCache.clear();
    		pageCache = null;
    	}
    }
}
