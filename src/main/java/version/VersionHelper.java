package version;

import android.content.Context;

import app.lorneto.AppConfig;

/**
 * Which build of the app runs (the gm build or the other one).
 */
public class VersionHelper {
    private final Context context;

    public VersionHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isGmVersion() {
        return AppConfig.isGmVersion(context);
    }
}
