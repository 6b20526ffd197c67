/*
 * Process-wide singleton holding a Context set by attach; getContext returns null until attach has
 * run.
 */
package appcontext;

import android.content.Context;

/** Holds the application context for code that has no context of its own. */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public Context context;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void attach(Context context) {
        // Stores the application context, so an activity passed in is not kept alive by the static
        // holder.
        this.context = context.getApplicationContext();
    }
}
