/*
 * Maps actions coming from web pages and from named app entry points to screens. The overrides
 * send URLs to the in-app web screen, turn a JSON module request into an IntentRouter call, and
 * open external URLs only when UrlBuilder allows it. dispatchAction switches on an action string,
 * records an analytics event for some entries, and shows a not-supported toast for any unknown
 * one.
 */
package app.lorneto;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvavan.mingdeng.LampAppConfig;
import com.velviria.lorneto.pass.ui.FslpBaseActivity;
import com.umeng.analytics.MobclickAgent;

import oms.mmc.fu.utils.FuNavigator;
import oms.mmc.util.UrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class SchemeDispatcher extends web.WebActionHandler {

    @Override
    public void openUrl(Context context, String url) {
        IntentRouter.startWebWithAppTitle(context, url);
    }

    @Override
    public void openModule(Context context, String shareJson) {
        if (TextUtils.isEmpty(shareJson)) {
            return;
        }
        try {
            // All backslashes are removed before parsing, so input whose quotes arrive escaped,
            // such as \"modulename\", parses as ordinary JSON.
            shareJson = shareJson.replace("\\", "");

            JSONObject json = new JSONObject(shareJson);
            // optString yields an empty string for a missing key, and an empty data value is
            // passed on as null.
            String modulename = json.optString("modulename");
            String data = json.optString("data");

            if (TextUtils.isEmpty(data)) {
                IntentRouter.startModule(context, modulename, null);
            } else {
                IntentRouter.startModule(context, modulename, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openMiniProgram(Context _ctx, String jsonStr) {
        try {
            // getString throws when id, path or type is missing; the exception is caught and only
            // logged.
            JSONObject object = new JSONObject(jsonStr);
            String id = object.getString("id");
            String path = object.getString("path");
            String type = object.getString("type");
            if (type.equals("wechat")) {
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openWebUrl(Context context, String url) {
        IntentRouter.startWebWithAppTitle(context, url);
    }

    @Override
    public void openExternalUrl(Context context, String url) {
        // When UrlBuilder reports that it cannot open links, the inherited onCannotOpen handles
        // the request instead.
        if (UrlBuilder.canOpen(context)) {
            UrlBuilder.open(context, url);
        } else {
            onCannotOpen(context);
        }
    }

    public static void dispatchAction(Activity activity, String action, String value) {
        // A null or empty action does nothing; a non-empty but unknown action reaches the default
        // toast.
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "oms.mmc.fortunetelling.qifumingdeng.QiFuMainActivity":  // 求福点灯
                case "none_qfmd":  // 求福点灯
                    // A missing value is turned into an empty string before openLamp is called.
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }

                    LampAppConfig.getInstance().openLamp(activity, value);
                    break;

                case "luopan_jiaju_fenxi":
                case "luopan_super_luopan":
                    if (TextUtils.isEmpty(value)) {
                    } else {
                    }
                    break;

                case "open_elrevan": // 紫微斗数
                case "ziweidoushu": // 紫微斗数
                    // Each analytics event uses the home category together with the entry's
                    // Chinese label.
                    MobclickAgent.onEvent(activity, "首页", "紫微斗数");
                    IntentRouter.startElrevan(activity);
                    break;

                case "bazipaipan": // 八字排盘
                case "open_bazi": // 八字排盘
                    MobclickAgent.onEvent(activity, "首页", "八字排盘");
                    IntentRouter.startMainActivity(activity);
                    break;

                case "open_dade":
                    if (!TextUtils.isEmpty(value)) {
                        int modeID = -1;
                        try {
                            // Example: "12" opens entry 12. A non-number such as "abc", or "-1"
                            // itself, leaves -1 and falls through to openMain.
                            modeID = Integer.parseInt(value);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (modeID != -1) {
                            FuNavigator.openWithId(activity, modeID);
                            break;
                        }
                    }
                    FuNavigator.openMain(activity);
                    break;

                case "open_zhuzhai": // 住宅分析
                    MobclickAgent.onEvent(activity, "首页", "住宅分析");
                    IntentRouter.startHelpInfo(activity);
                    break;

                case "open_luopan":
                    break;

                case "open_lanvavik":
                    try {
                        // Any exception from the launcher is logged and swallowed, so this action
                        // can fail silently.
                        com.velviria.lib.jieyizhuanqu.Util.LanvavikLauncher.launch(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "online": // 命理测算
                    MobclickAgent.onEvent(activity, "首页", "命理测算");
                    // Only an FslpBaseActivity opens the web page; from any other activity, only
                    // the analytics event is sent.
                    if (activity instanceof FslpBaseActivity) {
                        if (TextUtils.isEmpty(value)) {
                            IntentRouter.startWebFromUrl(activity, null);
                        } else {
                            IntentRouter.startWebFromUrl(activity, value);
                        }
                    }
                    break;

                default:
                    Toast.makeText(activity, "暂未支持此功能，敬请期待！", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    }

}
