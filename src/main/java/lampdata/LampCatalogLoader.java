/*
 * Fetches lamps or lamp groups through LampApi, parses the body's "content" array with Gson and
 * hands the result to a LampGroupCallback. Each load first stores its click callback in a static
 * field, which list adapters read back through the getters. The fields are shared, so the latest
 * load's callback wins, even if its request later fails. When parsing fails or the activity check
 * rejects the response, the LampGroupCallback is not called at all.
 */
package lampdata;

import android.content.Context;

import com.google.gson.Gson;
import com.talvavan.mingdeng.model.GroupLampList;
import com.talvavan.mingdeng.model.LampModel;

import net.jalvovia.callback.HttpCallback;
import net.jalvovia.response.HttpResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.lamp.LampGroupCallback;
import app.lamp.LampModelCallback;
import generic.TypeHolder;
import oms.mmc.util.UrlBuilder;

/** Loads the lamp catalogue and the lamp groups for the buy-lamp tab; the adapters reach the click callbacks here. */
public class LampCatalogLoader {
    /**
     * Lamps per row in the row lists given to onLampLists.
     */
    private static final int ROW = 3;
    private static LampModelCallback lampCallback;
    private static LampModelCallback groupCallback;

    public static LampModelCallback getLampCallback() {
        return lampCallback;
    }

    public static LampModelCallback getGroupCallback() {
        return groupCallback;
    }

    public static void loadLamps(final Context context, String dataId, final LampGroupCallback callback, LampModelCallback click) {
        lampCallback = click;
        LampApi.requestLampList(dataId, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                List<LampModel> lamps = parse(context, response, new TypeHolder<List<LampModel>>() {
                });
                if (lamps == null) return;
                List<List<LampModel>> rows = new ArrayList<>();
                // Cuts the list into rows of ROW, with the last one shorter, e.g. 7 lamps give
                // rows of 3, 3 and 1; an empty list gives no rows.
                for (int i = 0; i < lamps.size(); i += ROW) {
                    // subList is a view of lamps, so each row is copied into its own list.
                    rows.add(new ArrayList<>(lamps.subList(i, Math.min(i + ROW, lamps.size()))));
                }
                callback.onLampLists(lamps, rows);
            }
        });
    }

    public static void loadGroupLamps(final Context context, String dataId, final LampGroupCallback callback, LampModelCallback click) {
        groupCallback = click;
        LampApi.requestGroups(dataId, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                List<GroupLampList> groups = parse(context, response, new TypeHolder<List<GroupLampList>>() {
                });
                if (groups != null) callback.onGroupLampLists(groups);
            }
        });
    }

    /** The body's "content" list, or null when the screen is gone or the body does not parse. */
    private static <T> List<T> parse(Context context, HttpResponse<String> response, TypeHolder<List<T>> type) {
        // Checked before parsing, so a response for a screen that fails this check is dropped; a
        // context that is not an Activity is never checked.
        if (context instanceof android.app.Activity && UrlBuilder.isActivityInvalid((android.app.Activity) context)) return null;
        try {
            // getString gives "content" as text, which Gson then parses; a missing key or a body
            // that is not JSON throws and ends in the catch.
            String content = new JSONObject(ResponseParser.parse(response.body())).getString("content");
            // The TypeHolder is made as an anonymous subclass at each call, so the full generic
            // list type reaches getType.
            return new Gson().fromJson(content, type.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
