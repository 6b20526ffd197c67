/*
 * Holds the plugin's shared host settings, all set by the host through setters and read back
 * through getters that return null until set. The plugin config must be set before init, which
 * stores the Application and then runs PluginInitializer with it.
 */
package app.plugin;

import android.app.Application;

import startup.PluginInitializer;
import config.ConfigSource;
import oms.mmc.fu.utils.NoOpBillingListener;

public class PluginManager {

    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded by getInstance, which the JVM's class
         * initialization makes lazy and thread-safe without locking.
         */
        private static final PluginManager INSTANCE = new PluginManager();
    }

    private Application application;
    private PluginConfig pluginConfig;

    private NoOpBillingListener utils;
    private ConfigSource settings;

    public static PluginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private PluginDelegate delegate;

    public PluginDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(PluginDelegate delegate) {
        this.delegate = delegate;
    }

    private PluginPayHandler payHandler;

    /** The host's pay handler that pay.PayLauncher runs payments through; none when the host registers none. */
    public PluginPayHandler getPayHandler() {
        // Null until setPayHandler is called.
        return payHandler;
    }

    public void setPayHandler(PluginPayHandler payHandler) {
        this.payHandler = payHandler;
    }

    public PluginConfig getPluginConfig() {
        return pluginConfig;
    }

    public Application getApplication() {
        return application;
    }

    public NoOpBillingListener getUtils() {
        return utils;
    }

    public ConfigSource getSettings() {
        return settings;
    }

    private PluginManager() {
    }

    public void init(Application a) {
        // The Application is stored before the config check, so it stays set even when init
        // throws.
        this.application = a;
        if (pluginConfig != null) {
            PluginInitializer.init(a);
        } else {
            // Thrown when setPluginConfig has not been called; PluginInitializer does not run in
            // that case.
            throw new NullPointerException("please setup DadePluginConfig in Application first");
        }
    }

    public void setPluginConfig(PluginConfig pluginConfig) {
        this.pluginConfig = pluginConfig;
    }

    public void setUtils(NoOpBillingListener iSkuDetailsGetter) {
        this.utils = iSkuDetailsGetter;

    }

    public void setSettings(ConfigSource settings) {
        this.settings = settings;
    }
}
