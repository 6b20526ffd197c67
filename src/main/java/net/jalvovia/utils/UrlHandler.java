/*
 * One shared instance trims a url and strips every backslash, so "a\/b" becomes "a/b"; null passes
 * through unchanged.
 */
package net.jalvovia.utils;

/** Last fix-up of request urls: trims them and removes escape backslashes. */
public class UrlHandler {
    private static final UrlHandler INSTANCE = new UrlHandler();

    public static UrlHandler getInstance() {
        return INSTANCE;
    }

    public String handleUrl(String url) {
        return url == null ? null : url.trim().replace("\\", "");
    }
}
