/*
 * Supplies the LanvaVik module's configuration: fixed identifiers and feature switches, the
 * channel and user id taken from UserSession, and a client record. getClientData reads a JSON
 * record saved under "KEY_PERSON" in the default shared preferences, parses it with Gson and maps
 * it to LanvaVikClientData. It falls back to a fixed record when nothing is stored or parsing
 * yields null.
 */
package app.lanvavik;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.velviria.lorneto.lib_base.bean.LorneToZhaizhuModel;
import com.velviria.lib.jieyizhuanqu.bean.LanvaVikClientData;

import java.text.SimpleDateFormat;

import dateutil.BirthdayConverter;
import jieyiapi.LanvaVikConfig;
import account.UserSession;

public class LanvaVikDataProvider implements LanvaVikConfig {

    /**
     * Obtained once in the constructor; getClientData reads it again on every call, so later saves
     * are picked up.
     */
    private SharedPreferences mPrefs;

    public LanvaVikDataProvider(Context context) {
        this.mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public String getFeatureName() {
        return "fengshuiluopan";
    }

    @Override
    public String getAppId() {
        return "10308";
    }

    @Override
    public String getAppKey() {
        return "app_az_2068_lanvavik";
    }

    @Override
    public String getChannel() {
        return UserSession.getInstance().getChannel();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getUserId() {
        return UserSession.getInstance().getUserId();
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public LanvaVikClientData getClientData() {
        // The empty-string default means a missing key and a stored empty value both take the
        // fallback path.
        String clientDataStr = mPrefs.getString("KEY_PERSON", "");
        if (!"".equals(clientDataStr)) {
            Gson gson = new Gson();
            // Gson returns null for a JSON null literal, which also falls through to the fixed
            // record; a malformed string throws out of this method, as nothing catches it.
            LorneToZhaizhuModel zhaizhuModel = gson.fromJson(clientDataStr, LorneToZhaizhuModel.class);
            if (zhaizhuModel != null) {
                // The birthday becomes milliseconds, then a 14-digit local time string, e.g. 15
                // July 1985 at 00:00 gives "19850715000000".
                String gregorianTime = new SimpleDateFormat("yyyyMMddHHmmss").format(BirthdayConverter.toTimeMillis(zhaizhuModel.getBirthday()));
                // The fourth argument is true only when getDefaultHour is exactly "no".
                return new LanvaVikClientData(
                        zhaizhuModel.getName(),
                        zhaizhuModel.getGender(),
                        gregorianTime,
                        "no".equals(zhaizhuModel.getDefaultHour()),
                        false
                );
            }
        }
        // The fifth argument is true here and false above, so it tells this fixed record apart
        // from one built from stored data.
        return new LanvaVikClientData(
                "李四",
                1,
                "19850715000000",
                false,
                true
        );
    }

    @Override
    public boolean isShowTips() {
        return true;
    }

    @Override
    public boolean isSupportShare() {
        return true;
    }

    @Override
    public boolean isOffline() {
        return false;
    }

    @Override
    public String getProductId() {
        // Same value as getAppId.
        return "10308";
    }
}
