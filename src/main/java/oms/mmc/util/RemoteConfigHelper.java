/*
 * Configures the shared UMRemoteConfig instance and reads values from it.
 */
package oms.mmc.util;

import android.content.Context;

import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

public class RemoteConfigHelper {

    public static void initRemoteConfig(Context context) {
        initRemoteConfigWithListener(context, (OnConfigStatusChangedListener) null);
    }

    public static void initRemoteConfigWithListener(Context context, OnConfigStatusChangedListener listener) {
        UMRemoteConfig mRemoteConfig = UMRemoteConfig.getInstance();
        
        // With a listener, automatic updating is turned off and the listener is told when new
        // config is fetched. Without one, the library updates on its own.
        if (listener != null) {
            mRemoteConfig.setConfigSettings(new RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(false).build());
            mRemoteConfig.setOnNewConfigfecthed(listener);
        } else {
            mRemoteConfig.setConfigSettings(new RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(true).build());
        }
    }

    public static String getConfigValue(Context context, String key) {
        UMRemoteConfig mRemoteConfig = UMRemoteConfig.getInstance();
        // Returns whatever the singleton currently holds for key.
        return mRemoteConfig.getConfigValue(key);
    }
}
