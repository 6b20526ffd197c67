/*
 * Splits an event label into a category and an event and reports it through ActivityUtils with the
 * plugin host application.
 */
package oms.mmc.fu.utils;

import app.plugin.PluginManager;
import app.fortune2.ActivityUtils;

public class EventTracker {

    /**
     * 上报统计事件
     * @param action 事件名，含全角冒号时冒号前为分类、冒号后为事件
     */
    public static void onEvent(String action) {
        if (action  == null || action.isEmpty()) {
            return;
        }
        String collection = null;
        // The split is on the full-width colon; e.g. "A：B" reports event B in collection A, and a
        // label without that colon keeps collection null.
        if (action.contains("：")) {
            String[] parts = action.split("：");
            action = parts[1];
            collection = parts[0];
        }
        new StringBuilder().append("统计:").append(action);
        ActivityUtils.onEvent(PluginManager.getInstance().getApplication(), action, collection);
    }
}
