/*
 * Routes an action name to the matching WebActionHandler method with the content string; unknown
 * names go to onCannotOpen.
 */
package dispatch;

import android.content.Context;

import web.WebActionHandler;

/** Runs a server-given action (named after the handler's methods) with its content. */
public class ActionDispatcher {
    private WebActionHandler handler;

    public void setSchemeDispatcher(WebActionHandler handler) {
        this.handler = handler;
    }

    /**
     * Needs a handler set first and a non-null action, since a switch on a null String throws
     * NullPointerException.
     */
    public void dispatch(Context context, String action, String content) {
        switch (action) {
            case "openUrl": handler.openUrl(context, content); break;
            case "openWebUrl": handler.openWebUrl(context, content); break;
            case "openExternalUrl": handler.openExternalUrl(context, content); break;
            case "openModule": handler.openModule(context, content); break;
            case "openMiniProgram": handler.openMiniProgram(context, content); break;
            // The content is dropped for unknown actions.
            default: handler.onCannotOpen(context);
        }
    }
}
