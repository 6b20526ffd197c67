/*
 * Eager singleton that sends paged GET requests through OkGo to the order URLs of
 * LanvaVikUtils.UrlConfig, each with the zone user's id and a page number. Both requests use the
 * tag "markResult", so release("markResult") cancels both kinds at once. Results arrive only
 * through the caller's StringCallback.
 */
package manager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import lanvavik.LanvaVikManager;
import lanvavik.LanvaVikUtils;

/** Loads the zone's order pages for the zone's user, a page at a time; release cancels them by tag. */
public class ZoneOrderLoader {
    private static final ZoneOrderLoader INSTANCE = new ZoneOrderLoader();

    public static ZoneOrderLoader getInstance() {
        return INSTANCE;
    }

    /** Order records of one page (from 1): a "pager" (per_page) and a "list". */
    public void loadOrderRecords(int page, StringCallback callback) {
        OkGo.<String>get(LanvaVikUtils.UrlConfig.orderIndexUrl).tag("markResult")
                .params("user_id", userId()).params("page", page).execute(callback);
    }

    /** V3 orders of one page (from 1): a "page" (total_page) and a "list"; 403 while no user is signed in. */
    public void loadV3Orders(int page, StringCallback callback) {
        OkGo.<String>get(LanvaVikUtils.UrlConfig.orderV3Url).tag("markResult")
                .params("user_id", userId()).params("page", page).execute(callback);
    }

    /** Cancels the requests made under these tags. */
    public void release(String... tags) {
        for (String tag : tags) {
            OkGo.getInstance().cancelTag(tag);
        }
    }

    private static String userId() {
        String userId = LanvaVikManager.getInstance().getCallModel().getUserId();
        // A null user id is sent as an empty string rather than left out.
        return userId == null ? "" : userId;
    }
}
