/*
 * Wires six tab views to index-based selection: the constructor finds each id under root, attaches
 * a click handler and marks the initial tab, and selectTab sets the selected flag by index.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;

import com.velviria.huangli.R;

/**
 * The tab bar of the zeri type chooser: six tabs (frequently used, marriage, life, building, rites,
 * business). A click selects the tab and tells the listener; selectTab only marks it.
 */
public class ZeriTabController {
    /**
     * The order here fixes the index that every callback and selectTab use, 0 being the frequently
     * used tab.
     */
    private static final int[] TAB_IDS = {R.id.almanac_zeri_tab_frequently, R.id.almanac_zeri_tab_marry,
            R.id.almanac_zeri_tab_life, R.id.almanac_zeri_tab_building, R.id.almanac_zeri_tab_fete, R.id.almanac_zeri_tab_gs};

    private final View[] tabs = new View[TAB_IDS.length];
    private OnTabSelectedListener listener;

    /** extraTab: the tab first marked selected. */
    public ZeriTabController(View root, int extraTab) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            // root must contain all six ids; a missing one leaves null and the next call throws.
            tabs[i] = root.findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(v -> {
                selectTab(index);
                // The listener is read at click time, so it may be set after construction.
                if (listener != null) {
                    listener.onTabSelected(index);
                }
            });
        }
        // This initial mark does not notify the listener.
        selectTab(extraTab);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** Marks the tab at position selected and the others not; a position outside the bar marks none. */
    public void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
