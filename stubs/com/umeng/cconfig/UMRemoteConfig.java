// Stand-in for Umeng remote config (remote-config host service): nothing is fetched, so every key has no remote value.
package com.umeng.cconfig;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

public class UMRemoteConfig {
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
    }

    /**
     * The listener is dropped, so it is never called.
     */
    public void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) {
    }

    public String getConfigValue(String key) {
        return null;
    }
}
