/*
 * Opens the compass tool list for the module name "luo_pan_list", passing the caller's string on
 * as the "data" extra, and ignores every other name. One shared instance with no state serves all
 * callers.
 */
package com.velviria.lorneto.pass.navigation.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Opens a module by its name, with data handed on as the "data" extra. */
public class RouterManager {
    private static final String LUO_PAN_LIST = "com.velviria.lorneto.pass.ui.FslpToolListActivity";
    private static final RouterManager INSTANCE = new RouterManager();

    public static RouterManager getInstance() {
        return INSTANCE;
    }

    public void navigate(Context context, String moduleName, String data) {
        if (!"luo_pan_list".equals(moduleName)) {
            return;
        }
        Intent intent = new Intent().setClassName(context, LUO_PAN_LIST).putExtra("data", data);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
