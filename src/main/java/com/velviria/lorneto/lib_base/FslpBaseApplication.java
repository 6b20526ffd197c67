/*
 * Sets up process-wide state when the application starts and leaves navigation to subclasses.
 * onCreate fills the static context fields and then runs onBaseInit. A subclass that overrides
 * onBaseInit should call super, so that the key-value store and the context holder still get set
 * up.
 */
package com.velviria.lorneto.lib_base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;

import appcontext.AppContextHolder;
import oms.mmc.util.KeyValueStore;

/**
 * Base Application of the app modules: holds the process-wide context and routes module requests
 * (person chooser, web pages) to the concrete application.
 */
public abstract class FslpBaseApplication extends Application {

    /**
     * All three are null until onCreate runs; after that, application is this instance and the two
     * contexts are its application context.
     */
    public static Application application;
    public static Context appContext;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        appContext = getApplicationContext();
        context = appContext;
        onBaseInit();
    }

    /** Base set-up that must run before the subclasses' own init: key-value store and context holder. */
    protected void onBaseInit() {
        // MMKV must be initialised before any MMKV instance is opened, so this call stays first.
        MMKV.initialize(this);
        KeyValueStore.getInstance();
        KeyValueStore.migrateSharedPreferences(this);
        AppContextHolder.getInstance().context = appContext;
    }

    public boolean isEnabled() {
        return true;
    }

    /** Mode the pay pages open in: 1 for this Google Play build when enabled, else 0. */
    public int getPageMode() {
        // isEnabled returns true here, so the mode is 1 unless a subclass overrides isEnabled.
        return isEnabled() ? 1 : 0;
    }

    public abstract void navigateToPersonManager(Activity activity);

    public abstract void openWebPage(Activity activity, String url);

    /** Opens the person chooser, where the user picks whom to calculate for. */
    public void openCalculatorSelect(Activity activity) {
        navigateToPersonManager(activity);
    }
}
