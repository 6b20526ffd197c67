/*
 * Wraps the pay page's settings in a PayWrap and stores it globally, for the pay screens and for
 * ActionRegistry.
 */
package paypage;

import android.content.Context;
import android.os.Bundle;

import paywrap.PayWrap;
import paywrap.PayWrapProvider;

/** Registers the pay page: its presenter class and config, read later by the pay screens. */
public class PageRouter {

    /** Opens nothing by itself: it only stores the page so the screens that pay can reach it. */
    public static void openPage(Context context, int pageMode, String title, Class<?> presenterClass,
                                Bundle arguments, String tag, PayPageConfig config) {
        // Replaces any page set before. The context and tag are not kept, and a null config
        // becomes a default one inside PayWrap.
        PayWrapProvider.setPayWrap(new PayWrap(pageMode, title, presenterClass, arguments, config));
    }
}
