/*
 * Looks the callback up on every call instead of keeping it, so a newly registered page or
 * callback takes effect at once.
 */
package plugin;

import fortune.elrevan.pay.ActionCallback;
import paywrap.PayWrap;
import paywrap.PayWrapProvider;

/** Where the module's pages find the app's action callback: the one the registered pay page carries. */
public class ActionRegistry {

    private static final ActionRegistry INSTANCE = new ActionRegistry();

    public static ActionRegistry getInstance() {
        return INSTANCE;
    }

    public ActionCallback getCallback() {
        PayWrap payWrap = PayWrapProvider.getPayWrap();
        // Null when no page has been registered yet.
        return payWrap == null ? null : payWrap.getCallback();
    }
}
