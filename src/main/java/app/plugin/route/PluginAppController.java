/*
 * Routes navigation requests from promotional material, ad clicks and module names to screens,
 * routes, the in-app browser or toasts. handleAdClick wraps an ad's type and content in a material
 * bean for handleMaterial. handleMaterial opens a URL, starts an activity by class name, or parses
 * a JSON payload and calls openModule, which maps a module name and an optional data string to one
 * destination. A lazily created singleton keeps the context passed to init, and static helpers
 * read resources through the application object.
 */
package app.plugin.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import cesuan.talvavan.com.lib.model.CeSuanEntity;

import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.FslpBaseApplication;
import com.velviria.lorneto.lib_base.ui.BaseDisPlayActivity;
import com.velviria.lorneto.lib_base.utils.CommonUtils;
import com.velviria.lorneto.lib_base.utils.WebUtils;
import com.velviria.lorneto.pass.ServiceManager;
import com.velviria.lorneto.pass.power.PowerService;
import com.velviria.lorneto.pass.ui.ChangeLuoPanActivity;
import com.velviria.lorneto.pass.ui.FslpHouseActivity;
import com.velviria.lorneto.pass.ui.FslpToolListActivity;
import com.velviria.lorneto.pass.ui.JiajvResultActivity;
import com.velviria.lorneto.pass.ui.JiajvbazhaiActivity;
import com.velviria.lorneto.pass.ui.MaiLingLingActivity;
import com.velviria.lorneto.pass.ui.NewMeiriYunshiActivity;
import com.velviria.lorneto.pass.ui.OfficeLornetoActivity;
import com.velviria.lorneto.pass.ui.TakeFangweiActivity;
import com.velviria.lorneto.pass.ui.WatchWaterWindActivity;
import com.velviria.lorneto.pass.ui.WebBrowserActivity;
import com.velviria.lorneto.pass.ui.XuankongXinaoActivity;
import com.velviria.lorneto.pass.ui.fragment.CouponsFragment;
import com.velviria.huangli.activity.HuangliActivity;
import com.velviria.huangli.activity.LuoFeiActivity;

import oms.mmc.fu.utils.FuNavigator;
import oms.mmc.repository.dto.model.AdClickModel;
import oms.mmc.web.WebIntentParams;

import org.json.JSONObject;

import app.lorneto.LorneToDirection;
import app.lorneto.LorneToHelper;
import app.lorneto.IntentRouter;

import account.UserSession;

import toast.ToastUtils;

import analysis.AnalysisHelper;
import com.velviria.lorneto.lib_base.router.RouteNavigator;
import com.velviria.lorneto.lib_base.constants.AppConstants;

import com.talvavan.mingdeng.LampAppConfig;

public class PluginAppController {

    /**
     * Replaced on every init call; openModule uses it for analytics events and for the "yunshi"
     * and "luo_pan_list" launches instead of the caller's context.
     */
    protected Context context;
    private static volatile PluginAppController instance;
    private PluginAppController(Context context) {
        this.context = context;
    }

    /**
     * Locks on the class on every call; if no instance exists yet, it creates one from the
     * application object, so an explicit init is optional.
     */
    public static PluginAppController getInstance() {
        synchronized(PluginAppController.class) {
            if (instance == null) {
                init(FslpBaseApplication.application);
                if (instance == null) {
                    throw new NullPointerException("please fist init PluginAppController");
                }
            }
        }
        return instance;
    }

    /**
     * Reads the application's resources, so it does not need an instance.
     */
    public static String getString2(int resId) {
        return getResources().getString(resId);
    }

    public static Resources getResources() {
        return FslpBaseApplication.application.getResources();
    }

    public static void openBrowser(Context context, String url) {
        WebBrowserActivity.goBrowser(context, buildWebParams(url));
    }

    /**
     * Replaces any existing instance without a check, so a second call swaps the stored context
     * for all later callers.
     */
    public static void init(Context context) {
        instance = new PluginAppController(context);
    }

    /**
     * url must be non-null, since contains is called on it; a URL containing "yiqiwen" also gets a
     * fixed page title, while all others keep the defaults from createWebIntentParams(true).
     */
    public static WebIntentParams buildWebParams(String url) {
        WebIntentParams params = WebUtils.createWebIntentParams(true);
        if (url.contains("yiqiwen")) {
            params.setTitle("东方智慧语音咨询平台");
        }

        params.setUrl(url);
        return params;
    }

    public void handleMaterial(Activity activity, CeSuanEntity.MaterialBean materialBean) {
        // The content type decides the action: "internal-url" opens the content in the browser,
        // "model" reads it as JSON, "app" reads it as a class name, and any other type shows a
        // not-supported toast. A null type throws here, which handleAdClick avoids by checking
        // first.
        if (materialBean.getContent_type().equals("internal-url")) {
            this.openBrowser(activity, materialBean.getContent());
        } else if (materialBean.getContent_type().equals("model")) {
            try {
                // A payload without "modulename" does nothing, and optString gives an empty string
                // when "data" is absent. For example, {"modulename":"xuankong"} calls
                // openModule(activity, "xuankong", ""). JSON errors and exceptions thrown inside
                // openModule are caught here and only printed.
                JSONObject object = new JSONObject(materialBean.getContent());
                if (object.has("modulename")) {
                    openModule(activity, object.getString("modulename"), object.optString("data"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (materialBean.getContent_type().equals("app")) {
            try {
                // Class.forName confirms the named class can be loaded before launching; a missing
                // class or a failed start is caught and printed, so nothing opens.
                Class.forName(materialBean.getContent());
                Intent intent = new Intent();
                intent.setClassName(activity, materialBean.getContent());
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(activity, "当前版本不支持此功能", Toast.LENGTH_SHORT).show();
        }
    }

    public void handleAdClick(Activity activity, AdClickModel model) {
        String type = model.getContentType();
        String url = model.getContent();
        // Both fields must be non-null or the click is ignored; this keeps handleMaterial's equals
        // calls from meeting a null type.
        if (type != null && url != null) {
            CeSuanEntity.MaterialBean bean = new CeSuanEntity.MaterialBean();
            bean.setContent_type(type);
            bean.setContent(url);
            this.handleMaterial(activity, bean);
        }
    }

    /**
     * Each branch either handles the request itself and returns, or picks an Intent that falls
     * through to the single startActivity at the end, which uses the caller's context. The
     * disabled module, the shop, "cangbaoge", store, "lorneto_utils" and "privaty" names return
     * with no action, and unmatched names show a not-supported toast. moduleName must be non-null.
     */
    public void openModule(Context context, String moduleName, String data) {
        if (moduleName.equals(AppConstants.MODULE_ELREVAN)) {
            IntentRouter.startElrevan(context);
            CommonUtils.sendEvent(this.context, "main_module_open", "elrevan");
        } else {
            Intent intent = null;
            if (moduleName.equals(AppConstants.MODULE_HUANGLI)) {
                intent = new Intent(context, HuangliActivity.class);
                intent.addFlags(268435456);
            } else if (moduleName.equals(AppConstants.MODULE_FU)) {
                FuNavigator.openWithId(context, 1);
                return;
            } else if (moduleName.equals(AppConstants.MODULE_PAIPAN)) {
                IntentRouter.startMainActivity(context);
                CommonUtils.sendEvent(this.context, "main_module_open", "paipan");
                return;
            } else if (moduleName.equals(AppConstants.MODULE_COUPONS)) {
                // A logged-in user sees the coupons fragment, which requires context to be an
                // Activity because of the cast; otherwise the login flow opens instead.
                if (UserSession.getInstance().getUserInfo() != null) {
                    String title = getString2(R.string.fslp_mine_coupons);
                    BaseDisPlayActivity.openFragment((Activity) context, title, CouponsFragment.class, null);
                } else {
                    UserSession.getInstance().getLoginHandler().goLogin(context);
                }
                return;
            } else {
                // AppConstants.MODULE_MINGDENG and "qifumingdeng" lead to the same lamp call, with
                // data passed through unchanged.
                if (moduleName.equals(AppConstants.MODULE_MINGDENG) || moduleName.equals("qifumingdeng")) {
                    LampAppConfig.getInstance().openLamp(context, data);
                    return;
                }

                if (!moduleName.equals(AppConstants.MODULE_SHOP) && !moduleName.equals("cangbaoge") && !moduleName.equals(AppConstants.MODULE_STORE)) {
                    if (moduleName.equals(AppConstants.MODULE_VIP)) {
                        RouteNavigator.navigate("/integral/vip");
                        return;
                    }

                    if (AppConstants.MODULE_DISABLED.equals(moduleName)) {
                        return;
                    }

                    if ("caiweiLuopan".equals(moduleName) || "caiweiluopan".equals(moduleName)) {
                        intent = new Intent(context, LuoFeiActivity.class);
                        intent.setFlags(536870912);
                    } else if (!"gaojiLuopan".equals(moduleName) && !"luopan".equals(moduleName) && !"superLuopan".equals(moduleName)) {
                        // data must be an integer string here. When isMllUnlocked(data) or
                        // LorneToHelper.isVip2() is true, it goes as "extra_data" on the fortune
                        // route; otherwise it goes as "year" to MaiLingLingActivity.
                        // Integer.parseInt throws on anything else, such as the empty data from a
                        // payload without "data".
                        if ("mll".equals(moduleName)) {
                            AnalysisHelper analysisHelper = new AnalysisHelper(context);
                            if (analysisHelper.isMllUnlocked(data) || LorneToHelper.isVip2()) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("extra_data", Integer.parseInt(data));
                                RouteNavigator.navigateWithExtras("/fortune/mll_fortune", bundle);
                                return;
                            }

                            intent = new Intent(context, MaiLingLingActivity.class);
                            intent.setFlags(536870912);
                            intent.putExtra("year", Integer.parseInt(data));
                        } else if ("zeri".equals(moduleName)) {
                            intent = new Intent(context, HuangliActivity.class);
                        } else if ("xuankong".equals(moduleName)) {
                            AnalysisHelper analysisHelper = new AnalysisHelper(context);
                            // Only when neither the xuankong unlock nor isVip2 holds does the user
                            // land on XuankongXinaoActivity; either one opens
                            // WatchWaterWindActivity.
                            if (!analysisHelper.isXuankongUnlocked() && !LorneToHelper.isVip2()) {
                                intent = new Intent(context, XuankongXinaoActivity.class);
                            } else {
                                intent = new Intent(context, WatchWaterWindActivity.class);
                            }
                            intent.setFlags(536870912);
                        } else if ("jiajiv_fenghsui".equals(moduleName)) {
                            intent = new Intent(context, TakeFangweiActivity.class);
                            intent.setFlags(536870912);
                            intent.putExtra("openJiajv", true);
                        } else if ("huxing_fenxi".equals(moduleName)) {
                            intent = new Intent(context, FslpHouseActivity.class);
                            intent.setFlags(536870912);
                        } else if ("jiajv".equals(moduleName)) {
                            // data is comma-separated as dress, pageIndex, optional isShijing and
                            // optional doorPosition. For example, "90.5,2,true,north" gives dress
                            // 90.5f, pageIndex 2, isShijing true and doorPosition "north". Fewer
                            // than two fields, or a non-number, makes the parse or the index
                            // throw; Boolean.valueOf gives true only for "true" in any letter
                            // case.
                            if (data != null && !data.isEmpty()) {
                                intent = new Intent(context, JiajvResultActivity.class);
                                intent.setFlags(536870912);
                                intent.putExtra("dress", Float.parseFloat(data.split(",")[0]));
                                intent.putExtra("pageIndex", Integer.parseInt(data.split(",")[1]));
                                if (data.split(",").length > 2) {
                                    intent.putExtra("isShijing", Boolean.valueOf(data.split(",")[2]));
                                }

                                if (data.split(",").length > 3) {
                                    intent.putExtra("doorPosition", data.split(",")[3]);
                                }
                            } else {
                                intent = new Intent(context, TakeFangweiActivity.class);
                                intent.setFlags(536870912);
                            }
                        } else if ("bazhai".equals(moduleName)) {
                            intent = new Intent(context, JiajvbazhaiActivity.class);
                            LorneToDirection direction = LorneToDirection.getInstance();
                            // The "dress" value comes from LorneToDirection for the parsed float
                            // and requires context to be an Activity; the raw float also goes in
                            // as "dressValue", so data must parse as a float.
                            intent.putExtra("dress", direction.getDirection(Float.valueOf(data).floatValue(), (Activity) context));
                            intent.putExtra("dressValue", Float.parseFloat(data));
                        } else {
                            if ("lorneto_utils".equals(moduleName)) {
                                return;
                            }

                            if ("shijing".equals(moduleName)) {
                                // With data, the shijing screen starts directly with the parsed
                                // float and fixed arguments; without data, TakeFangweiActivity
                                // opens with "isHome" set.
                                if (data != null && !data.isEmpty()) {
                                    IntentRouter.startShiJing(context, 10, Float.parseFloat(data), null, false, "看风水");
                                    return;
                                }
                                intent = new Intent(context, TakeFangweiActivity.class);
                                intent.putExtra("isHome", true);
                            } else if ("office".equals(moduleName)) {
                                intent = new Intent(context, OfficeLornetoActivity.class);
                            } else if ("yunshi".equals(moduleName)) {
                                // Built from the stored context rather than the caller's, with
                                // data passed on as a string.
                                intent = new Intent(this.context, NewMeiriYunshiActivity.class);
                                intent.putExtra("data", data);
                            } else {
                                if ("privaty".equals(moduleName)) {
                                    return;
                                }

                                if ("luo_pan_list".equals(moduleName)) {
                                    // Started at once from the stored context with its own flag,
                                    // instead of falling through to the shared launch at the end.
                                    Intent intent2 = new Intent(this.context, FslpToolListActivity.class);
                                    intent2.putExtra("data", data);
                                    intent2.setFlags(268435456);
                                    this.context.startActivity(intent2);
                                    return;
                                }

                                if ("liunianfengshui".equals(moduleName)) {
                                    RouteNavigator.navigate("/fortune/lorneto_liunian");
                                    return;
                                }

                                // Only "buy_compass" leaves this block with an Intent, to
                                // ChangeLuoPanActivity. "power_change" asks the power service, if
                                // one is registered, to act on the Activity, and every other name
                                // gets the not-supported toast.
                                if (!"buy_compass".equals(moduleName)) {
                                    if ("power_change".equals(moduleName)) {
                                        PowerService powerService = ServiceManager.getInstance().getPowerService();
                                        if (powerService != null) {
                                            powerService.changePower((Activity) context);
                                        }
                                        return;
                                    }
                                    ToastUtils.show(context, context.getString(R.string.fslp_version_not_support));
                                    return;
                                }
                                intent = new Intent(context, ChangeLuoPanActivity.class);
                            }
                            // This setFlags covers the shijing, office, yunshi and buy_compass
                            // intents and replaces any flags set earlier.
                            intent.setFlags(536870912);
                        }
                    } else {
                        // The gaojiLuopan, luopan and superLuopan names share this branch. isVip2
                        // users start TakeFangweiActivity straight away; others get it only if the
                        // luopan is unlocked, and otherwise get ChangeLuoPanActivity.
                        AnalysisHelper analysisHelper = new AnalysisHelper(context);
                        if (LorneToHelper.isVip2()) {
                            intent = new Intent(context, TakeFangweiActivity.class);
                            intent.setFlags(536870912);
                            context.startActivity(intent);
                            return;
                        }

                        if (analysisHelper.isLuopanUnlocked()) {
                            intent = new Intent(context, TakeFangweiActivity.class);
                        } else {
                            intent = new Intent(context, ChangeLuoPanActivity.class);
                        }
                        intent.setFlags(536870912);
                    }
                } else {
                    return;
                }
            }

            // Reached only by branches that assigned an Intent; the zeri and bazhai intents arrive
            // here without flags.
            context.startActivity(intent);
        }
    }

    /**
     * Passes the url straight to openBrowser, so the same non-null requirement and title rule
     * apply.
     */
    public void openUrl(Context context, String url) {
        new StringBuilder().append("url地址为：").append(url);
        openBrowser(context, url);
    }
}
