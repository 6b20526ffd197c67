/*
 * Answers whether a feng-shui product was bought by reading boolean flags from one private
 * preferences file. markPaid writes a flag under a product key, and the getters read flags through
 * the SharedPreferences obtained in refresh. Combo numbers are positions in
 * LorneToPayManager.PRODUCT_KEYS, so each getter checks the key stored at that position.
 */
package analysis;

import android.content.Context;
import android.content.SharedPreferences;

import com.velviria.lorneto.lib_base.impl.CommonData;
import com.velviria.lorneto.lib_base.order.LorneToPayManager;

/**
 * Which feng-shui analyses this device has bought. LorneToPayManager records each paid product
 * key here (markPaid); a new helper, or refresh(), reads them. Nothing is paid until then.
 */
public class AnalysisHelper {
    private static final String PREFS = "fslp_paid_products";

    private final Context context;
    /**
     * Null when the helper was built without a context; every check then answers false.
     */
    private SharedPreferences prefs;

    public AnalysisHelper(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        refresh();
    }

    /** Records a paid product key (LorneToPayManager.PRODUCT_KEYS). */
    public static void markPaid(Context context, String productKey) {
        // apply updates the in-memory preferences at once and writes to disk later, so a helper
        // reading the same file sees the flag straight away.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(productKey, true).apply();
    }

    /** Re-reads the paid keys; false when there is no context to read them from. */
    public boolean refresh() {
        prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs != null;
    }

    /**
     * combo is a position in PRODUCT_KEYS; a key never marked reads false.
     */
    private boolean paid(int combo) {
        return prefs != null && prefs.getBoolean(LorneToPayManager.PRODUCT_KEYS[combo], false);
    }

    /** A paid key recorded by markPaid under its own name (e.g. "lorneto_jishen"). */
    public boolean isServicePaid(String key) {
        return prefs != null && prefs.getBoolean(key, false);
    }

    /** The whole home analysis (combo 16). */
    public boolean isPaid() {
        return paid(16);
    }

    /** The whole home analysis or the office positions (combos 19, 21). */
    public boolean isUnlocked() {
        // True when any of three products is paid: the whole analysis (16), or 19 or 21.
        return paid(16) || paid(19) || paid(21);
    }

    public boolean isJiajvUnlocked() {
        return paid(16);
    }

    /** The flying-star chart (combo 18). */
    public boolean isXuankongUnlocked() {
        return paid(18);
    }

    /** The advanced compasses (combo 17). */
    public boolean isLuopanUnlocked() {
        return paid(17);
    }

    /** The yearly fortune of one year. */
    public boolean isMllUnlocked(String year) {
        // The key is "mll_" followed by the year text exactly as given; the year is not parsed.
        return prefs != null && prefs.getBoolean("mll_" + year, false);
    }

    /** The almanac's paid part (combo 20). */
    public boolean isPurchased() {
        return paid(20);
    }

    /** A member's subscription; none is sold on this device. */
    public boolean isVip() {
        return false;
    }

    /** Paid items (wealth, peach blossom, health, protection) of the door at gateIndex; only the whole analysis is sold here. */
    public boolean[] getPayFlags(int gateIndex) {
        // All four flags follow the whole-analysis purchase, so gateIndex changes nothing.
        boolean all = isPaid();
        return new boolean[]{all, all, all, all};
    }

    /** The same four items for a direction. */
    public boolean[] getFangXiangStates(CommonData.FangXiang fangXiang) {
        // Passes the direction's value as the door index. Because getPayFlags ignores it, all four
        // answers equal isPaid.
        return getPayFlags(fangXiang.getValue());
    }
}
