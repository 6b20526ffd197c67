/*
 * Keeps every value in one Bundle under fixed string keys, so the whole object crosses a Parcel as
 * that single bundle. Getters read with Bundle defaults: a missing string is null, a missing
 * number 0 and a missing flag false, except where a getter names another default. A getter and its
 * setter must use the exact same key text, since nothing else ties them together.
 */
package oms.mmc.web;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a web page screen is opened with (url, titles, channel, app and user ids, switches), passed as a
 * Parcelable under "com_velviria_web_intent_params".
 */
public class WebIntentParams implements Parcelable {
    public static final String KEY = "com_velviria_web_intent_params";

    /**
     * Final but mutable: setters write into this same bundle, and it is what writeToParcel sends.
     */
    private final Bundle data;

    public WebIntentParams() {
        // Starts empty, so every getter returns its default until the matching setter runs.
        data = new Bundle();
    }

    protected WebIntentParams(Parcel in) {
        // The class loader lets the bundle rebuild class-typed values; the values set here are
        // only strings, numbers, booleans and a string array.
        data = in.readBundle(WebIntentParams.class.getClassLoader());
    }

    /**
     * Returns null when no url was set.
     */
    public String getUrl() { return data.getString("url"); }
    public void setUrl(String url) { data.putString("url", url); }
    public String getTitle() { return data.getString("title"); }
    public void setTitle(String title) { data.putString("title", title); }
    public String getSubTitle() { return data.getString("subTitle"); }
    public void setSubTitle(String subTitle) { data.putString("subTitle", subTitle); }
    public String getChannel() { return data.getString("channel"); }
    public void setChannel(String channel) { data.putString("channel", channel); }
    public String getAppId() { return data.getString("appId"); }
    public void setAppId(String appId) { data.putString("appId", appId); }
    public String getProductId() { return data.getString("productId"); }
    public String getUserId() { return data.getString("userId"); }
    public void setUserId(String userId) { data.putString("userId", userId); }
    /**
     * Reads the "userToken" key that setUserToken writes.
     */
    public String getToken() { return data.getString("userToken"); }
    /**
     * Bundle.getString with a default falls back when the key is missing or holds null. With no
     * payUserId set this returns the userId; for example, after setUserId("42") it gives "42".
     */
    public String getPayUserId() { return data.getString("payUserId", getUserId()); }
    public String getClientUserId() { return data.getString("clientUserId"); }
    public String getJsCallbackType() { return data.getString("jsCallbackType"); }
    /**
     * Defaults to 2 when no payVersion was stored, unlike the other ints here, which default to 0.
     */
    public int getPayVersion() { return data.getInt("payVersion", 2); }
    /**
     * These flags read false when never stored.
     */
    public boolean isBraraTra() { return data.getBoolean("braraTra"); }
    public boolean isSimplePay() { return data.getBoolean("simplePay"); }
    public boolean isAlipay() { return data.getBoolean("alipay"); }
    public boolean isWechatPay() { return data.getBoolean("wechatPay"); }
    public boolean isUnionPay() { return data.getBoolean("unionPay"); }
    public String getCouponAppId() { return data.getString("couponAppId"); }
    public String getCouponRule() { return data.getString("couponRule"); }
    public String getName() { return data.getString("name"); }
    /**
     * Returns 0 both when unset and when set to 0; the two can't be told apart.
     */
    public long getBirthday() { return data.getLong("birthday"); }
    public int getSex() { return data.getInt("sex"); }
    public void setProductId(String productId) { data.putString("productId", productId); }
    public void setAppSpell(String appSpell) { data.putString("appSpell", appSpell); }
    public void setAppType(int appType) { data.putInt("appType", appType); }
    public void setUserToken(String userToken) { data.putString("userToken", userToken); }
    public void setShulian(boolean shulian) { data.putBoolean("shulian", shulian); }
    public void setShulianEnabled(boolean enabled) { data.putBoolean("shulianEnabled", enabled); }
    public void setShulianAppId(String appId) { data.putString("shulianAppId", appId); }
    public void setShareEnabled(boolean enabled) { data.putBoolean("shareEnabled", enabled); }
    public void setItemIds(String[] itemIds) { data.putStringArray("itemIds", itemIds); }
    public void setGmVersion(boolean gmVersion) { data.putBoolean("gmVersion", gmVersion); }
    public void setProductKey(String productKey) { data.putString("productKey", productKey); }
    public void setPayAppId(String payAppId) { data.putString("payAppId", payAppId); }
    public void setVip(boolean vip) { data.putBoolean("vip", vip); }
    public void setAdEnabled(boolean enabled) { data.putBoolean("adEnabled", enabled); }
    public void setTopBarEnabled(boolean enabled) { data.putBoolean("topBarEnabled", enabled); }
    public void setStatisticsId(String statisticsId) { data.putString("statisticsId", statisticsId); }
    public void setShowShare(boolean showShare) { data.putBoolean("showShare", showShare); }
    public void setNeedLogin(boolean needLogin) { data.putBoolean("needLogin", needLogin); }
    public void setShareImage(String shareImage) { data.putString("shareImage", shareImage); }
    public void setShareUrl(String shareUrl) { data.putString("shareUrl", shareUrl); }
    public void setShowTitle(boolean showTitle) { data.putBoolean("showTitle", showTitle); }
    public void setFullScreen(boolean fullScreen) { data.putBoolean("fullScreen", fullScreen); }
    public void setWebMode(int webMode) { data.putInt("webMode", webMode); }
    public void setCacheEnabled(boolean cacheEnabled) { data.putBoolean("cacheEnabled", cacheEnabled); }
    /** Whether a page with a broken certificate asks the user (else it is refused). */
    public boolean isShowSslWarning() { return data.getBoolean("showSslWarning"); }
    /** Where the page was opened from, for the pages' user agent. */
    public String getSource() { return data.getString("source"); }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the bundle, which the Parcel constructor reads back; both sides must keep
        // this single-bundle shape.
        dest.writeBundle(data);
    }

    @Override
    public int describeContents() {
        // No special contents such as file descriptors are flagged.
        return 0;
    }

    /**
     * Android finds this public static field by its name CREATOR to rebuild the object from a
     * Parcel.
     */
    public static final Creator<WebIntentParams> CREATOR = new Creator<WebIntentParams>() {
        @Override
        public WebIntentParams createFromParcel(Parcel in) {
            return new WebIntentParams(in);
        }

        @Override
        public WebIntentParams[] newArray(int size) {
            // Only sizes an empty array; its slots stay null.
            return new WebIntentParams[size];
        }
    };
}
