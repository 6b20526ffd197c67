// Stand-in for the maker's app SDK (host service): keeps the config and context, contacts no server.
package appsdk;

import android.content.Context;

public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    private SdkConfig config;
    private Context context;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init(SdkConfig config) {
        this.config = config;
    }

    public void attachContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public SdkConfig getConfig() {
        return config;
    }
}
