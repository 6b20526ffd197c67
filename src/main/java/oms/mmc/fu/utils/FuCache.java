/*
 * Keeps the list of bought LingFu copies as a single Gson JSON string in a private preferences
 * file. getLingFus reads the whole list and saveLingFus replaces it, so callers read, change and
 * save the list back. The other helpers work on catalogue groups: one list per type, each made of
 * rows holding up to three LingFu (left, centre, right), searched in that order. Pictures come
 * from asset folders named by a string array indexed by type - 1 and are scaled to a fixed dp
 * size.
 */
package oms.mmc.fu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.ui.creator.DadeFuyunItemsCreator;

/** The bought amulet copies kept on the device, and look-ups in the catalogue rows. */
public class FuCache {
    private static final String PREFS = "fu_cache";
    private static final String KEY_BOUGHT = "bought";

    /** The kind last opened in detail; its row calls onSingleEntry once when it has one copy. */
    public static int lastOpenedId = -1;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Every bought copy, oldest first. */
    public static List<LingFu> getLingFus(Context context) {
        String json = prefs(context).getString(KEY_BOUGHT, null);
        // When nothing has been saved yet the result is a new empty list; a stored JSON null also
        // gives one.
        if (json == null) return new ArrayList<>();
        List<LingFu> list = new Gson().fromJson(json, new TypeToken<List<LingFu>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void saveLingFus(Context context, List<LingFu> list) {
        // Replaces the whole stored list; apply writes it to disk asynchronously.
        prefs(context).edit().putString(KEY_BOUGHT, new Gson().toJson(list)).apply();
    }

    /** The kind named by the amulet server's code (type * 100 + id), without copies. */
    public static LingFu getById(int amuletId) {
        // A code of zero or below gives null; the third constructor argument is passed as null.
        return amuletId <= 0 ? null : new LingFu(LingFu.getType(amuletId), LingFu.getId(amuletId), null);
    }

    /** The kind with this id in group typeIndex (type - 1), or null. */
    public static LingFu findFu(List<List<DadeFuyunItemsCreator.DalroZaWrapper>> groups, int typeIndex, int id) {
        // A negative index, an index past the end or a null group gives null instead of an
        // exception. Inside the group the first match wins, row by row, left before centre before
        // right.
        if (groups == null || typeIndex < 0 || typeIndex >= groups.size() || groups.get(typeIndex) == null) return null;
        for (DadeFuyunItemsCreator.DalroZaWrapper row : groups.get(typeIndex)) {
            for (LingFu fu : new LingFu[]{row.left, row.centre, row.right}) {
                if (fu != null && fu.getId() == id) return fu;
            }
        }
        return null;
    }

    /** An asset of the amulet pictures, or null when it is not there. */
    public static InputStream openAsset(Context context, String dir, String name) {
        try {
            return context.getAssets().open(dir + "/" + name);
        } catch (Exception e) {
            return null;
        }
    }

    /** The picture scaled to an amulet's 50x81 dp. */
    public static Bitmap prepareBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;
        float density = context.getResources().getDisplayMetrics().density;
        // The size is fixed at 50 x 81 dp, so at density 2.0 the result is 100 x 162 px; the
        // source's aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, (int) (50 * density), (int) (81 * density), true);
    }

    /** The kind's picture ("<id>.jpg" in the asset folder of its group), scaled; null when missing. */
    public static Bitmap createFuBitmap(Context context, LingFu fu) {
        if (fu == null) return null;
        try {
            // The type is 1-based, so type 1 reads the first array entry; a type of 0 or one past
            // the array throws, and any exception here gives null.
            String dir = context.getResources().getStringArray(oms.mmc.fu.R.array.fy_dalroza_data_items)[fu.getType() - 1];
            return prepareBitmap(context, android.graphics.BitmapFactory.decodeStream(openAsset(context, dir, fu.getId() + ".jpg")));
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap scaleFuBitmap(Context context, Bitmap bitmap) {
        return prepareBitmap(context, bitmap);
    }

    /** The hot kind of group typeIndex other than the kind id, or null. */
    public static LingFu findRecommend(List<List<DadeFuyunItemsCreator.DalroZaWrapper>> groups, int typeIndex, int id) {
        if (groups == null || typeIndex < 0 || typeIndex >= groups.size() || groups.get(typeIndex) == null) return null;
        for (DadeFuyunItemsCreator.DalroZaWrapper row : groups.get(typeIndex)) {
            for (LingFu fu : new LingFu[]{row.left, row.centre, row.right}) {
                // Returns the first hot kind in row order whose id differs from id; the kind
                // itself is skipped even when it is hot.
                if (fu != null && fu.getId() != id && fu.getMaskHot()) return fu;
            }
        }
        return null;
    }
}
