/*
 * Sets up the application process: onCreate stores the application context and fixes the debug
 * flags, then, only when SwitchConfig.isEnabled() returns true, runs the SDK, session, analytics,
 * routing, partner and UI initialisers in a fixed order. The private init methods return nothing
 * and instead write into process-wide singletons such as SdkManager, UserSession, OnlineParams,
 * ARouter, ImageLoader and the SmartRefreshLayout defaults, which later screens read. The two
 * overrides for person management and web pages let shared base-library code route into app
 * screens.
 */
package com.velviria.lorneto.pass;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okgo.model.HttpParams;
import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.FslpBaseApplication;
import com.velviria.lorneto.lib_base.utils.CustomerServiceUtils;
import com.velviria.lorneto.lib_base.utils.FastGlideImageLoader;
import com.velviria.lorneto.lib_base.utils.FslpGlideImageLoader;
import com.velviria.lorneto.lib_base.utils.GMAdDataSourceManager;
import com.velviria.lorneto.lib_base.utils.HttpHeaderManager;
import com.velviria.lorneto.lib_base.utils.TopBarConfig;
import com.velviria.sdk.resourceget.ResourceGetManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.lorneto.IntentRouter;
import app.lorneto.PayTracker;
import app.lorneto.SchemeDispatcher;
import app.fortune2.OnlineParams;
import app.lanvavik.LanvaVikDataProvider;
import app.lanvavik.LanvaVikUiHandler;
import app.state2.AppStateHolder;

import switches.SwitchConfig;
import lifecycle.ActivityLifecycleTracker;
import theme.ThemeConfig;
import login.UserLoginListener;
import lanvavik.LanvaVikManager;
import net.jalvovia.MmcHttp;
import imageloader.ImageLoader;
import appsdk.SdkConfig;
import appsdk.SdkManager;
import account.UserSession;
import appcontext.AppContextHolder;
import com.velviria.lorneto.lib_base.router.RouteNavigator;
import payment.CustomerService;
import payment.DateUtils;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import oms.mmc.bcpage.config.BCPageConfig;
import oms.mmc.gmad.FireBaseManager;
import oms.mmc.util.DebugConfig;

public class FslpApplication extends FslpBaseApplication
{

    public boolean isEnabled()
    {
        return true;
    }

    @Override
    protected void onBaseInit()
    {
        super.onBaseInit();

    }

    @Override
    public void navigateToPersonManager(Activity activity)
    {
        // Navigates by route path, so it depends on RouteTables.register and ARouter.init having
        // run in onCreate, and those run only when the feature switch is on.
        RouteNavigator.navigate("/bazi/person_manager");
    }

    @Override
    public void openWebPage(Activity activity, String url)
    {
        IntentRouter.startWebWithAppTitle(activity, url);
    }

    public SharedPreferences getSettingsPreferences()
    {
        // Opens the private preferences file named "settings"; each call asks the platform for the
        // same name, so every caller reads and writes the same stored values.
        return getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public void initTalvavanSdk()
    {
        // init returns the manager, so the two setters chain onto the same instance; the data
        // provider is built on the application context rather than on this object.
        LanvaVikManager.getInstance().init(this, false).setCallModel(new LanvaVikDataProvider(getApplicationContext()))
                .setClickListener(new LanvaVikUiHandler());
    }

    private static RefreshHeader createRefreshHeader(Context context, RefreshLayout layout)
    {
        // Sets the layout's primary colours to the top-bar colour and white before the header is
        // built, so each default header shares the app tint.
        layout.setPrimaryColorsId(R.color.fslp_top_bg_cor, android.R.color.white);
        return new ClassicsHeader(context);
    }

    private static RefreshFooter createRefreshFooter(Context context, RefreshLayout layout)
    {
        return new ClassicsFooter(context);
    }

    protected void initImageLoaders()
    {
        AppStateHolder.getInstance().setActivityStack(new FastGlideImageLoader());
        ImageLoader.getInstance().setLoader(new FslpGlideImageLoader());
        ResourceGetManager.getInstance().init(this);
        // The top-bar colour comes from the same resource the refresh header uses, so bars and
        // pull-to-refresh headers match.
        ThemeConfig.setTopBarColor(getResources().getColor(R.color.fslp_top_bg_cor));
        initRefreshStyles();
        TopBarConfig.applyTopBarStyle();
    }

    private void initAdjust()
    {

        String appToken = "";
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;

        AdjustConfig config = new AdjustConfig(this, appToken, environment);

        // Logging is verbose in the production environment; the tracker registered next then gets
        // lifecycle callbacks for every activity started from here on.
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);

        this.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

    }

    private void initUserSession()
    {
        // The listener is attached before the session is initialised with this application and
        // false.
        UserSession.getInstance().setLoginListener(new UserLoginListener());
        UserSession.getInstance().init(this, false);
    }

    private void initOnlineParams()
    {
        OnlineParams.getInstance().setDebug(false);
        // The same id string serves as app id, app key and fetch argument, matching the ids given
        // to SdkConfig in initGmServices.
        OnlineParams.getInstance().setAppId("10308");
        OnlineParams.getInstance().setAppKey("10308");
        OnlineParams.getInstance().fetch("10308");
    }

    private void initGmServices()
    {
        SdkConfig sdkConfig = new SdkConfig();
        // Each setter returns the config, so the chain fills one SdkConfig; init runs before
        // attachContext and before the HTTP setup that follows.
        sdkConfig.setDispatcher(new SchemeDispatcher()).setDebug(true)
                .setAppId("10308").setChannel("fengshuiluopan").setAppKey("10308");
        SdkManager.getInstance().init(sdkConfig);
        SdkManager.getInstance().attachContext(this);
        // The channel_code parameter and the id and token headers are added before the
        // online-params fetch and the ad data request below are started.
        MmcHttp.getInstance().addParams(new HttpParams("channel_code", "app_gm_10308"));
        HttpHeaderManager.setupAppIdHeaders();
        HttpHeaderManager.setupTokenHeaders();
        initOnlineParams();
        GMAdDataSourceManager.getInstance().fetchAdDataSource();
        FireBaseManager.Companion.getInstance().init(this);
    }

    private void initDebugMode()
    {
        // DebugConfig.debug is checked straight after setDebug(false), and BCPageConfig.debug is
        // also cleared; this runs before any SDK setup, so later reads of the flag (such as
        // AdManager.setLogOn in the subclass) see it already set.
        DebugConfig.setDebug(false);
        if (DebugConfig.debug)
        {
            ARouter.openDebug();
        }
        BCPageConfig.debug = false;
    }

    private void initRefreshStyles()
    {
        // SmartRefreshLayout calls these static factories for each layout that supplies no header
        // or footer of its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(FslpApplication::createRefreshHeader);
        SmartRefreshLayout.setDefaultRefreshFooterCreator(FslpApplication::createRefreshFooter);
    }

    private void runInitTasks()
    {
        // On the main thread: the first activity reads the loaders, theme colour and refresh
        // creators that this sets.
        initImageLoaders();
    }

    private void initPartnerSdk()
    {
        // The onOpen handler opens customer service through the base application's context rather
        // than the one passed in, and onClose does nothing.
        DateUtils.init(false, "com.enter.bazicesuan", "", new CustomerService()
        {
            @Override
            public void onOpen(Context context)
            {
                CustomerServiceUtils.openCustomerService(FslpBaseApplication.appContext);
            }

            @Override
            public void onClose(Context context)
            {

            }
        });
        DateUtils.setTracker(new PayTracker(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any other init step, so code that reads AppContextHolder during startup
        // gets the application context.
        AppContextHolder.getInstance().context = getApplicationContext();
        initDebugMode();
        // When the switch is off, none of the SDKs, routes or image loaders below are set up,
        // though the debug flags above are still fixed. Inside, routes are registered before
        // ARouter.init, the HTTP parameters and headers come before the session and SDKs, and the
        // image loaders come last on the main thread.
        if (SwitchConfig.isEnabled())
        {
            initGmServices();
            initUserSession();
            initTalvavanSdk();
            initAdjust();
            RouteTables.register();
            ARouter.init(this);
            initPartnerSdk();
            runInitTasks();
        }
    }

}
