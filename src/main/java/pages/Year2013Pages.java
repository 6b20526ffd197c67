/*
 * build returns one list per tab, with names.length - 2 tabs and never fewer than 0. Each list
 * holds one Page for each star index, in the order given. The title is the tab name, a space and
 * the star name. The content is the star name, in parentheses when useOpposite is set. With 6
 * names and stars {0, 6}, there are 4 tabs of 2 pages each.
 */
package pages;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import chart.Star;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

/**
 * The pages of a year's detail screen: one list per aspect tab (the xiang pi names but the last
 * two), each with a page per main star of the year's life palace.
 */
public class Year2013Pages {

    /** One page: a title and its text. */
    public static class Page {
        private final String title;
        private final String content;

        public Page(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    protected final Activity activity;

    public Year2013Pages(Activity activity) {
        this.activity = activity;
    }

    /**
     * useOpposite tells that the year palace had no main star, so the stars are those of the
     * opposite palace.
     */
    @SuppressWarnings("unchecked")
    public List<Page>[] build(boolean useOpposite, Integer[] yearStarIndices) {
        String[] names = activity.getResources().getStringArray(R.array.elrevan_plug_liu_nian_xiang_pi);
        int count = Math.max(0, names.length - 2);
        // Java can't create a generic array, so a raw array is made, which is why unchecked
        // warnings are suppressed.
        List<Page>[] pages = new List[count];
        for (int tab = 0; tab < count; tab++) {
            pages[tab] = new ArrayList<>();
            // Each index is unboxed to read Star.NAMES, so the array must hold no nulls and every
            // value must be a valid index into NAMES.
            for (Integer index : yearStarIndices) {
                pages[tab].add(new Page(names[tab] + " " + Star.NAMES[index], useOpposite ? "(" + Star.NAMES[index] + ")" : Star.NAMES[index]));
            }
        }
        return pages;
    }
}
