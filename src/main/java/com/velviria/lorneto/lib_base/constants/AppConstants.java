/*
 * Central string constants for the partner pages and module routing. As compile-time constants
 * their values are copied into the code that uses them, so a changed value takes effect only in
 * code that is rebuilt.
 */
package com.velviria.lorneto.lib_base.constants;

public class AppConstants {
    /** App id sent to the partner ("shulian") web pages: this app's id. */
    public static final String SHULIAN_APP_ID = "10308";

    /** Module names of PluginAppController.openModule (the "modulename" of pushes, banners and materials). */
    public static final String MODULE_ELREVAN = "ziweidoushu";
    public static final String MODULE_HUANGLI = "huangli";
    public static final String MODULE_FU = "dade";
    public static final String MODULE_PAIPAN = "bazipaipan";
    public static final String MODULE_COUPONS = "coupons";
    public static final String MODULE_MINGDENG = "mingdeng";
    public static final String MODULE_SHOP = "shop";
    public static final String MODULE_STORE = "store";
    public static final String MODULE_VIP = "ljvip";
    /** Source the VIP page is told when opened from an unlock dialog. */
    public static final String VIP_SOURCE = "vip_unlock";
    /** A module switched off: opens nothing. */
    public static final String MODULE_DISABLED = "none";
}
