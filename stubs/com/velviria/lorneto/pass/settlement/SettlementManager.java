// Stands in for the maker's settlement (purchased-entitlement) service: nothing is bought, so no permission is held.
package com.velviria.lorneto.pass.settlement;

public class SettlementManager {
    private static final SettlementManager INSTANCE = new SettlementManager();

    public static SettlementManager getInstance() {
        return INSTANCE;
    }

    /** Whether the user bought the entitlement named key (e.g. "fslp_gm_vip"); never, without the pay server. */
    public boolean hasPermission(String key) {
        return false;
    }
}
