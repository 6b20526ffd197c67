/*
 * Every call comes as a pair, with and without a trailing callBackID, so a bridge can expose both
 * forms under one name and script picks one by argument count.
 */
package oms.mmc.web;

/** The MMC* calls a web page makes on the app, each also with a JS callback id. */
public interface MMCWebApi {
    void MMCRegist();
    void MMCRegist(String callBackID);
    void MMCLogin();
    void MMCLogin(String callBackID);
    void MMCLocalNotification(String data);
    void MMCLocalNotification(String data, String callBackID);
    /**
     * MMCGetCommonParams and MMCOnlineGetUserInfo are the only pairs that return a String; the
     * rest report nothing back through their return value.
     */
    String MMCGetCommonParams();
    String MMCGetCommonParams(String callBackID);
    void MMCDailySign(String data);
    void MMCDailySign(String data, String callBackID);
    void MMCGoto(String data);
    void MMCGoto(String data, String callBackID);
    void MMCShare(String data);
    void MMCShare(String data, String callBackID);
    void MMCComment();
    void MMCComment(String callBackID);
    void MMCOnlineUserInfo(String data);
    void MMCOnlineUserInfo(String data, String callBackID);
    String MMCOnlineGetUserInfo(String data);
    String MMCOnlineGetUserInfo(String data, String callBackID);
    void MMCOnlinePay(String data);
    void MMCOnlinePay(String data, String callBackID);
    void MMCOpenWindow(String data);
    void MMCOpenWindow(String data, String callBackID);
    void MMCCloseWindow();
    void MMCCloseWindow(String callBackID);
    /**
     * MMCDownLoadApp and MMCLogout have no callBackID form.
     */
    void MMCDownLoadApp(String url);
    void MMCLogout();
}
