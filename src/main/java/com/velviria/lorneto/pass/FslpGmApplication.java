/*
 * Extends the base application with billing, ads, a payment page, trackers and network monitoring,
 * all started in onCreate after the parent's own sequence has run. attachBaseContext installs
 * MultiDex before onCreate so classes in secondary dex files can load. A successful purchase is
 * reported as revenue with its converted price, and the payment page's add-person action opens a
 * calculator screen and closes the current one.
 */
package com.velviria.lorneto.pass;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.multidex.MultiDex;

import app.network.NetworkMonitor;
import app.plugin.PluginConfig;
import app.plugin.PluginManager;
import plugindata.PluginDefaults;
import lorneto.LorneToEmptyPage;
import braratra.BraraTraManager;
import pluginsettings.PluginSettingsProvider;
import listener.ActivityReadyListener;
import pay2.ElrevanPayPresenter;
import paypage.PageRouter;
import paypage.PayPageConfig;
import app.startup.AppInitializer;
import fortune.elrevan.pay.ActionCallback;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;
import com.velviria.lorneto.lib_base.gm.GmAdManager;
import com.velviria.lorneto.lib_base.utils.CustomerServiceUtils;
import com.velviria.lorneto.lib_base.utils.EventTracker;
import com.velviria.lorneto.lib_base.utils.WebUtils;

import oms.mmc.fu.utils.NoOpBillingListener;
import oms.mmc.gmad.AdManager;
import oms.mmc.gmad.adview.open.AppOpenManager;
import oms.mmc.util.DebugConfig;

public class FslpGmApplication extends FslpApplication implements ActivityReadyListener
{

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // A failed MultiDex install is logged and swallowed, so startup carries on.
        try
        {
            MultiDex.install(this);
        }
        catch (Exception e)
        {
            DebugConfig.log("", "" + e.getLocalizedMessage());
        }
    }

    private void initBilling(){

        PluginConfig config = new PluginConfig();
        config.setKeyName("10308");
        config.setTitle("10308");
        // Pairs, items and groups come from PluginDefaults; the finished config is handed to
        // PluginManager before setUtils, setSettings and init.
        config.setPairs(PluginDefaults.PAIRS);
        config.setItems(PluginDefaults.ITEMS);
        config.setGroups(PluginDefaults.GROUPS);
        PluginManager.getInstance().setPluginConfig(config);
        PluginManager.getInstance().setUtils(new NoOpBillingListener(){
            @Override
            public void onPaySuccess(String itemId, Purchase purchase, GmProductDetails details)
            {
                // Runs the parent handler first, then divides the Long half of the price pair by
                // 1000000 before reporting, e.g. 4990000 becomes 4.99; the String half, the item
                // id and the order id are passed along with it.
                super.onPaySuccess(itemId, purchase, details);
                Pair<String, Long> pair = BraraTraManager.getDetailsPrice(details);
                EventTracker.trackAdjustRevenue(pair.second / 1000000f, pair.first, itemId, purchase.getOrderId());
            }
        });
        PluginManager.getInstance().setSettings(new PluginSettingsProvider());
        PluginManager.getInstance().init(this);
    }

    private void initAds(){
        AdManager.Companion.getInstance().initAd(this);
        // Ad logging follows DebugConfig.debug, which the parent's onCreate has already set to
        // false.
        AdManager.Companion.getInstance().setLogOn(DebugConfig.debug);
        GmAdManager.Companion.getInstance().setController(new LorneToEmptyPage());
        String str = "";
        new AppOpenManager(this, str);
    }

    private void initAppUtils(){
        CustomerServiceUtils.initCustomerService();
    }

    private static void initApplicationSdk(Application application)
    {
        NetworkMonitor.getInstance().init2(application);
    }

    private void initRouterPages(){
        PayPageConfig payPageConfig = new PayPageConfig();
        payPageConfig.setShowTitle(false);
        payPageConfig.setShowShare(false);
        payPageConfig.setShowSearch(false);
        payPageConfig.setShowHelp(false);
        payPageConfig.setShowBack(false);
        payPageConfig.setShowAddButton(true);
        payPageConfig.setActionCallback(new ActionCallback() {
            @Override
            public void onAction(String action, Activity activity) {
                // Empty actions and a null activity are ignored, and only "add_person" is handled;
                // the activity is finished after the calculator page opens, so going back does not
                // land on the payment page.
                if (!TextUtils.isEmpty(action) && activity != null) {
                    if ("add_person".equals(action)) {
                        WebUtils.openCalculatorSelect(activity);
                        activity.finish();
                    }
                }
            }
        });
        PageRouter.openPage(this, getPageMode(), "", ElrevanPayPresenter.class, null, null, payPageConfig);
    }

    protected void initTrackers()
    {
        AppInitializer.init(this);
        // AppInitializer is initialised before the empty GmCallback is registered for events.
        AppInitializer.onEvent(new NoOpGmCallback());
    }

    @Override
    public void onCreate()
    {
        // super.onCreate runs the parent's whole sequence, including its SwitchConfig check, but
        // the steps below run whether or not that switch is on.
        super.onCreate();
        initRouterPages();
        initAds();
        initBilling();
        initAppUtils();
        initTrackers();
        initApplicationSdk(this);
    }

    @Override
    public void onActivityReady(Activity activity) {

    }
}
