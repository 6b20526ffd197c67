/*
 * Like the MMC calls, most calls come in a plain and a callBackID form, while showAd and
 * postMessage come in one form only.
 */
package oms.mmc.web;

/** The info getters, page helpers and the message entry a web page calls on the app. */
public interface WebPageApi {
    String getUserInfo();
    String getUserInfo(String callBackID);
    String getAppInfo();
    String getAppInfo(String callBackID);
    String getDeviceInfo();
    String getDeviceInfo(String callBackID);
    String getLastUserInfoFromApp();
    String getLastUserInfoFromApp(String callBackID);
    /**
     * callbackId is the call's own argument, separate from the trailing callBackID of the
     * two-argument form.
     */
    void QimingAskForWechat(String callbackId);
    void QimingAskForWechat(String callbackId, String callBackID);
    void QimingShowPaidTipsDialog(String title);
    void QimingShowPaidTipsDialog(String title, String callBackID);
    void QimingDashiMsg(String callbackId);
    void QimingDashiMsg(String callbackId, String callBackID);
    void showAd();
    void postMessage(String message);
}
