/*
 * Record of the registered pay page whose fields are fixed at construction. Only its config stays
 * mutable, and the config also holds the action callback.
 */
package paywrap;

import android.os.Bundle;

import fortune.elrevan.pay.ActionCallback;
import paypage.PayPageConfig;

/** The registered pay page: mode, title, presenter class, arguments and config. */
public class PayWrap {
    private final int pageMode;
    private final String title;
    private final Class<?> presenterClass;
    private final Bundle arguments;
    private final PayPageConfig config;

    public PayWrap(int pageMode, String title, Class<?> presenterClass, Bundle arguments, PayPageConfig config) {
        this.pageMode = pageMode;
        this.title = title;
        this.presenterClass = presenterClass;
        this.arguments = arguments;
        // Keeps config non-null so getCallback and setCallback need no check. The caller's own
        // config object is stored, so later changes to it show here.
        this.config = config == null ? new PayPageConfig() : config;
    }

    public int getPageMode() { return pageMode; }
    public String getTitle() { return title; }
    public Class<?> getPresenterClass() { return presenterClass; }
    public Bundle getArguments() { return arguments; }
    public PayPageConfig getConfig() { return config; }

    public ActionCallback getCallback() {
        return config.getActionCallback();
    }

    /**
     * Writes into the shared config, so ActionRegistry sees the new callback at once.
     */
    public void setCallback(ActionCallback callback) {
        config.setActionCallback(callback);
    }
}
