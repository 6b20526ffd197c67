/*
 * Persists a set of promotion dialog strings into the app's default SharedPreferences. It first
 * writes them from a built-in JSON default, then from a remote config value named dialog_data when
 * one is present. Values are stored as strings under the same key names as in the JSON, split into
 * a cn group and a gm group. It also reports whether the build's version string resource marks the
 * gm variant.
 */
package app.lorneto;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.velviria.lorneto.R;

import java.io.UnsupportedEncodingException;

import oms.mmc.util.RemoteConfigHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig  {

    public static void saveConfig(Context context, JSONObject object) {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sp.edit();

            // Each put is applied at once, so if a later key is missing and getString or
            // getJSONObject throws, the keys already written stay saved. For example, a remote
            // object without gmData overwrites the cn keys and isGmShow but leaves the gm defaults
            // in place.
            editor.putString("isCnShow", object.getString("isCnShow")).apply();
            JSONObject cnData = object.getJSONObject("cnData");
            editor.putString("cnPN", cnData.getString("cnPN")).apply();
            editor.putString("cnName", cnData.getString("cnName")).apply();
            editor.putString("cnUrl", cnData.getString("cnUrl")).apply();
            editor.putString("cnTip", cnData.getString("cnTip")).apply();
            editor.putString("cnLiuNianTip", cnData.getString("cnLiuNianTip")).apply();
            editor.putString("isGmShow", object.getString("isGmShow")).apply();
            JSONObject gmData = object.getJSONObject("gmData");
            editor.putString("gmPN", gmData.getString("gmPN")).apply();
            editor.putString("gmName", gmData.getString("gmName")).apply();
            editor.putString("gmUrl", gmData.getString("gmUrl")).apply();
            editor.putString("gmTip", gmData.getString("gmTip")).apply();
            editor.putString("gmLiuNianTip", gmData.getString("gmLiuNianTip")).apply();
        } catch (JSONException e) {
            // A parse error stops the copy and is only logged; the caller is not told.
            e.printStackTrace();
        }
    }

    public static void loadConfig(Context context) {
        try {
            String local = " {\n" +
                    "    \"isCnShow\": \"true\",\n" +
                    "    \"cnData\": {\n" +
                    "        \"cnPN\": \"oms.mmc.fortunetelling\",\n" +
                    "        \"cnName\": \"星语测算\",\n" +
                    "        \"cnUrl\": \"http://apps.download.example?id=78\",\n" +
                    "        \"cnTip\": \"更多风水案例分析可下载星语测算app，更有机会获得风水大师亲测住宅风水名额！\",\n" +
                    "        \"cnLiuNianTip\": \"下载星语测算app可以查看完整的2017年风水分析，更有机会获得风水大师亲测住宅风水名额！\"\n" +
                    "    },\n" +
                    "    \"isGmShow\": \"true\",\n" +
                    "    \"gmData\": {\n" +
                    "        \"gmPN\": \"oms.mmc.fortunetelling_gm2\",\n" +
                    "        \"gmName\": \"星语测算GM\",\n" +
                    "        \"gmUrl\": \"http://openbox.mobilem.360.cn/index/d/sid/1578\",\n" +
                    "        \"gmTip\": \"更多风水案例分析可下载星语测算app，更有机会获得风水大师亲测住宅风水名额！\",\n" +
                    "        \"gmLiuNianTip\": \"下载星语测算app可以查看完整的2017年风水分析，更有机会获得风水大师亲测住宅风水名额！\"\n" +
                    "    }\n" +
                    "}";
            // The defaults are saved before the remote value is read, so the preferences hold the
            // default set even when the remote value is absent or malformed.
            JSONObject object = new JSONObject(new String(local.getBytes(), "UTF-8"));
            saveConfig(context, object);
            String str = RemoteConfigHelper.getConfigValue(context, "dialog_data");
            if (!TextUtils.isEmpty(str)) {
                // A malformed remote string throws here and is caught below, which keeps the
                // defaults just written.
                object = new JSONObject(str);
                saveConfig(context, object);
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否为 gm 版本
     */
    public static boolean isGmVersion(Context _ctx) {
        String version = _ctx.getResources().getString(R.string.version);
        if (!TextUtils.isEmpty(version)) {
            // This is an exact, case-sensitive match: only the value "gm" returns true.
            return version.equals("gm");
        } else {
            return false;
        }
    }

}
