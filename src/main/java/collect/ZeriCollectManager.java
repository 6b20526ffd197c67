/*
 * Keeps saved picks as one JSON array under the key "items" in a private preferences file, shared
 * through a process-wide singleton. Every read parses the whole array and every change rewrites
 * all of it. The synchronized methods keep one read-modify-write from interleaving with another on
 * this instance.
 */
package collect;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.velviria.huangli.bean.ResultData;
import com.velviria.lorneto.lib_base.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved date picks, oldest first, kept as JSON in the app's preferences. A pick is the same as
 * another when it is for the same matter on the same day.
 */
public class ZeriCollectManager {
    private static ZeriCollectManager instance;
    private final SharedPreferences prefs;

    private ZeriCollectManager(Context context) {
        // Uses the application context so the singleton does not hold on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("alc_zeri_collect", Context.MODE_PRIVATE);
    }

    public static synchronized ZeriCollectManager getInstance(Context context) {
        if (instance == null) {
            instance = new ZeriCollectManager(context);
        }
        return instance;
    }

    public synchronized List<ResultData.Item> getItems() {
        // An absent key reads as "[]", an empty list; a stored "null" parses to null, which the
        // next line turns into an empty list.
        List<ResultData.Item> items = GsonUtils.getGson().fromJson(prefs.getString("items", "[]"),
                new TypeToken<List<ResultData.Item>>() {
                }.getType());
        return items == null ? new ArrayList<ResultData.Item>() : items;
    }

    public synchronized void remove(ResultData.Item item) {
        List<ResultData.Item> items = getItems();
        // Walks backward so that removing an entry does not shift the ones still to check, and
        // every matching entry is removed.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (same(items.get(i), item)) {
                items.remove(i);
            }
        }
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new list for the next read.
        prefs.edit().putString("items", GsonUtils.getGson().toJson(items)).apply();
    }

    private static boolean same(ResultData.Item a, ResultData.Item b) {
        String typeA = a.zeriType == null ? null : a.zeriType.name;
        String typeB = b.zeriType == null ? null : b.zeriType.name;
        // Two picks match on equal timestamps and equal matter names, with two missing types
        // counting as equal.
        return a.timeStamp == b.timeStamp && (typeA == null ? typeB == null : typeA.equals(typeB));
    }
}
