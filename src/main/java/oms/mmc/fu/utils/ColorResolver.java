/*
 * Resolves a color resource through the plugin host application's resources. On API 23 and above
 * it passes the application theme to getColor, and on older versions it uses the one-argument
 * form.
 */
package oms.mmc.fu.utils;

import android.os.Build;

import app.plugin.PluginManager;

public final class ColorResolver {
    public static final ColorResolver INSTANCE = new ColorResolver();

    private ColorResolver() {

    }

    public final int getColor(int colorId) {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PluginManager.getInstance().getApplication().getResources().getColor(colorId, PluginManager.getInstance().getApplication().getTheme())
                : PluginManager.getInstance().getApplication().getResources().getColor(colorId);
    }
}
