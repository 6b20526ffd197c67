/*
 * Hands out module services: the compass entry checker, where an override set in code takes
 * precedence, and the power and base services looked up through ARouter on every call. One eagerly
 * built instance holds the override.
 */
package com.velviria.lorneto.pass;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velviria.lorneto.pass.base.BaseService;
import com.velviria.lorneto.pass.compass.CompassService;
import com.velviria.lorneto.pass.power.PowerService;

/** Holds the services other modules register with the app; a service nobody registered is null. */
public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    private CompassEntryChecker compassEntryChecker;

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    /** The checker set here, else the compass module's provider found through ARouter by its interface. */
    public CompassEntryChecker getCompassEntryChecker() {
        if (compassEntryChecker != null) {
            return compassEntryChecker;
        }
        // CompassService extends CompassEntryChecker, so the provider is returned as the checker;
        // null when the compass module has none registered.
        return ARouter.getInstance().navigation(CompassService.class);
    }

    /**
     * Null clears the override and brings back the ARouter lookup.
     */
    public void setCompassEntryChecker(CompassEntryChecker checker) {
        compassEntryChecker = checker;
    }

    /** The power module's provider, found through ARouter by its interface; null when the module is not registered. */
    public PowerService getPowerService() {
        return ARouter.getInstance().navigation(PowerService.class);
    }

    /** The app's base service, found through ARouter by its interface; null when none is registered. */
    public BaseService getBaseService() {
        return ARouter.getInstance().navigation(BaseService.class);
    }

    /** Gates a compass entry (title names it to the user); runs onOpen once the entry may open. */
    public interface CompassEntryChecker {
        /**
         * The caller gets no result; it learns that the entry may open only when onOpen runs.
         */
        void checkAndOpen(Activity activity, String title, Runnable onOpen);
    }
}
