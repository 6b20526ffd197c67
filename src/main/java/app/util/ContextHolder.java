/*
 * Eagerly created singleton that holds a Context field and hands it out through getContext.
 */
package app.util;

import android.content.Context;

public class ContextHolder {
    private ContextHolder() {
    }

    private static ContextHolder instance = new ContextHolder();

    public static ContextHolder getInstance() {
        return instance;
    }

    private Context context;

    public Context getContext() {
        return context;
    }
}
