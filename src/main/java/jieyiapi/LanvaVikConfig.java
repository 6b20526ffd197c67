/*
 * Getter-only interface the host implements so the module can read string ids, boolean switches
 * and one LanvaVikClientData.
 */
package jieyiapi;

import com.velviria.lib.jieyizhuanqu.bean.LanvaVikClientData;

/** What the host app tells the LanvaVik module: ids, channel, user and the person to read for. */
public interface LanvaVikConfig {
    String getFeatureName();

    String getAppId();

    String getAppKey();

    String getChannel();

    boolean isEnabled();

    String getUserId();

    boolean isDebug();

    LanvaVikClientData getClientData();

    boolean isShowTips();

    boolean isSupportShare();

    boolean isOffline();

    String getProductId();
}
