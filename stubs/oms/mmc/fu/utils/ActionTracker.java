// Stand-in for the maker's user-action analytics of the amulet screens; actions are only kept in memory.
package oms.mmc.fu.utils;

import java.util.ArrayList;
import java.util.List;

public class ActionTracker {
    private static final ActionTracker INSTANCE = new ActionTracker();
    private final List<String> actions = new ArrayList<String>();

    public static ActionTracker getInstance() {
        return INSTANCE;
    }

    public void record(String action) {
        actions.add(action);
    }
}
