/*
 * Declares the base provider that other modules fetch through ARouter by type, which in turn
 * yields a VIP page opener.
 */
package com.velviria.lorneto.pass.base;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The app's base service (an ARouter provider found by this interface): gives the pages other modules open. */
public interface BaseService extends IProvider {

    /** Opens the VIP page; null when no VIP page is registered. */
    VipProvider getVipProvider();

    /**
     * VipProvider is not an IProvider, so it is reached only through getVipProvider, not looked up
     * on its own.
     */
    interface VipProvider {
        /** Opens the VIP page, telling it where the user came from (source) and any page data. */
        void openVipPage(Activity activity, String source, String data);
    }
}
