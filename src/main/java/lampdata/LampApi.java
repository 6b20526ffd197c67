/*
 * Static GET requests built on OkGo against paths under BASE_URL plus "/mingdeng/". Each request
 * passes its callback straight to execute, so results arrive only through the caller's
 * HttpCallback.
 */
package lampdata;

import android.content.Context;

import com.lzy.okgo.OkGo;

import net.jalvovia.callback.HttpCallback;

import account.UserSession;
import api.ApiUrls;

/** Requests of the lamp module: the lamp catalogue, lamp groups, a lamp's or pack's detail, the user's lit lamps and their list names. */
public class LampApi {
    private static String url(String path) {
        return ApiUrls.BASE_URL + "/mingdeng/" + path;
    }

    public static void requestLampList(HttpCallback callback) {
        // Same request, sent with an empty "data" parameter.
        requestLampList(null, callback);
    }

    static void requestLampList(String dataId, HttpCallback callback) {
        // A null dataId is sent as an empty "data" value rather than left out; requestGroups does
        // the same.
        OkGo.<String>get(url("lamps")).params("data", dataId == null ? "" : dataId).execute(callback);
    }

    static void requestGroups(String dataId, HttpCallback callback) {
        OkGo.<String>get(url("groups")).params("data", dataId == null ? "" : dataId).execute(callback);
    }

    /** The detail of one lamp or pack: key is "lamp_id" or "pack_id". */
    public static void requestDetail(String key, String id, HttpCallback callback) {
        OkGo.<String>get(url("detail")).params(key, id == null ? "" : id).execute(callback);
    }

    public static void requestMyLamps(Context context, HttpCallback callback) {
        // The only request here with a tag: it is tagged with the context, so cancelling that tag
        // in OkGo drops it.
        OkGo.<String>get(url("my_lamps")).tag(context).params("user_id", String.valueOf(UserSession.getInstance().getUserId())).execute(callback);
    }

    public static void requestListNames(HttpCallback callback) {
        // Sends the user id from UserSession as text.
        OkGo.<String>get(url("list_names")).params("user_id", String.valueOf(UserSession.getInstance().getUserId())).execute(callback);
    }
}
