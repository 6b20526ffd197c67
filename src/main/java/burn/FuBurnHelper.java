/*
 * Every method reads the whole list from FuCache.getLingFus and looks for the first entry whose
 * getFuId equals the given key. For writes, it saves the whole list back with saveLingFus. Entries
 * with a null key never match.
 */
package burn;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.bean.UserLabel;
import oms.mmc.fu.utils.FuCache;

/** Writes to the bought copies: their sign labels, and burning (huafu) one, which takes it away. */
public class FuBurnHelper {

    /**
     * Answers a burn: onSuccess after the entry is removed and the list saved, onFailure when no
     * entry matched.
     */
    public interface BurnCallback {
        void onSuccess();

        void onFailure();
    }

    /** The label stored on the bought copy with this pay key, or null. */
    public static UserLabel getUserLabel(Context context, String fuId) {
        for (LingFu fu : FuCache.getLingFus(context)) {
            if (fu.getFuId() != null && fu.getFuId().equals(fuId)) {
                return fu.userLabel;
            }
        }
        return null;
    }

    /** Stores the label on the bought copy with this pay key. */
    public static void saveUserLabel(Context context, UserLabel label, String fuId) {
        List<LingFu> list = FuCache.getLingFus(context);
        for (LingFu fu : list) {
            if (fu.getFuId() != null && fu.getFuId().equals(fuId)) {
                fu.userLabel = label;
                // The changed entry lives in the list that was read, so saving that list stores
                // the new label; when nothing matches, nothing is saved and the call returns
                // silently.
                FuCache.saveLingFus(context, list);
                return;
            }
        }
    }

    /** Burns the bought copy with this pay key: it leaves the store. Fails when there is no such copy. */
    public static void burn(Context context, LingFu fu, String fuId, BurnCallback callback) {
        List<LingFu> list = FuCache.getLingFus(context);
        // An explicit iterator lets the match be removed while the list is being walked, without a
        // ConcurrentModificationException.
        for (Iterator<LingFu> it = list.iterator(); it.hasNext(); ) {
            LingFu copy = it.next();
            if (copy.getFuId() != null && copy.getFuId().equals(fuId)) {
                it.remove();
                FuCache.saveLingFus(context, list);
                callback.onSuccess();
                return;
            }
        }
        callback.onFailure();
    }
}
