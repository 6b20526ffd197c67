/*
 * One shared instance holds the application context, so no activity is kept alive by it. Saved
 * entries are appended to one JSON array stored as a string under "list".
 */
package online;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/** Keeps the user infos web pages save (JSON, with userType/cesuanName/cesuanType) and finds the last matching one. */
public class UserInfoManager {
    private static UserInfoManager instance;
    private final SharedPreferences sp;

    private UserInfoManager(Context context) {
        sp = context.getSharedPreferences("mmc_online_user_info", Context.MODE_PRIVATE);
    }

    public static synchronized UserInfoManager getInstance(Context context) {
        if (instance == null) instance = new UserInfoManager(context.getApplicationContext());
        return instance;
    }

    public void saveUserInfo(String data) {
        try {
            JSONArray list = new JSONArray(sp.getString("list", "[]"));
            // Data that isn't a JSON object throws here; the exception is printed and the stored
            // list stays as it was.
            list.put(new JSONObject(data));
            sp.edit().putString("list", list.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject getUserInfo(int userType, String cesuanName, String cesuanType) throws Exception {
        JSONArray list = new JSONArray(sp.getString("list", "[]"));
        // Scans from the end, so the most recently saved matching entry wins.
        for (int i = list.length() - 1; i >= 0; i--) {
            JSONObject o = list.getJSONObject(i);
            // optInt gives 0 and optString gives "" for missing fields, so userType 0 matches
            // entries that have no userType.
            if (o.optInt("userType") == userType && o.optString("cesuanName").equals(cesuanName)
                    && o.optString("cesuanType").equals(cesuanType)) {
                return o;
            }
        }
        // With no match, an empty object comes back rather than null; an unparsable stored list
        // throws instead.
        return new JSONObject();
    }
}
