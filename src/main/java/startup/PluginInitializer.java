package startup;

import android.app.Application;

/** Start-up of the plugin module; keeps the host application for the plugin's screens. */
public class PluginInitializer {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

}
