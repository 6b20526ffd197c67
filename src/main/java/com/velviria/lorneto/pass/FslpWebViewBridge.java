/*
 * Handles calls from web page script into the app: login, sharing, navigation and user info. Login
 * starts the session's login flow only when nobody is signed in. Share parses a JSON payload and
 * shares it with a thumbnail loaded through ImageLoader. Goto hands the controller and data to
 * SchemeDispatcher, then runs the page's callback script on the WebView's thread. userInfoJson
 * returns the signed-in user's fields and token, or an empty object when nobody is logged in.
 */
package com.velviria.lorneto.pass;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import app.lorneto.SchemeDispatcher;
import app.lorneto.TextUtils2;
import com.velviria.lorneto.lib_base.utils.ShareUtils;
import com.velviria.lorneto.pass.ui.WebBrowserActivity;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

import imageloader.ImageLoadListener;
import imageloader.ImageLoader;

import oms.mmc.web.JsCallJavaBridge;
import oms.mmc.web.WebIntentParams;

import org.json.JSONException;
import org.json.JSONObject;

import account.UserSession;

public class FslpWebViewBridge extends JsCallJavaBridge
{

    /**
     * Starts empty and is set four seconds after a share call that passed a non-empty share URL.
     */
    private String pendingSharePath = "";

    public FslpWebViewBridge(FragmentActivity activity, Class<?> cls, WebView webView, WebIntentParams data)
    {
        super(activity, cls, webView, data);
        this.webView = webView;
        mActivity = activity;
    }

    @Override
    public void MMCLogin(String json)
    {
        UserSession urc = UserSession.getInstance();
        // Does nothing when already logged in; otherwise it starts login from the host activity
        // and, if that is a WebBrowserActivity, notifies it.
        if (!urc.isLogin())
        {
            urc.getLoginManager().startLogin(activity);
            if (activity instanceof WebBrowserActivity)
            {
                ((WebBrowserActivity) activity).onLoginStart();
            }
        }
    }

    @Override
    public void MMCShare(String json, String shareUrl)
    {
        if (!TextUtils2.isEmpty(shareUrl))
        {
            // The Handler uses the calling thread's looper and stores the URL after 1000 * 4 =
            // 4000 ms; the share below starts at once and does not wait for it.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    pendingSharePath = shareUrl;
                }
            }, 1000 * 4);
        }
        // Shares with no callback; a null json returns quietly inside shareFromJson.
        shareFromJson(json, null);
    }

    private void shareToFacebook(String title, String desc, String url, Bitmap bitmap)
    {
        ShareUtils.shareContent("Facebook", title, desc, url, "",
                bitmap, new ShareUtils.ShareCallback() {
                });
    }

    @Override
    public void MMCGoto(String json)
    {
        // Delegates with a null callback, so no script runs after navigation.
        MMCGoto(json, null);
    }

    @Override
    public JSONObject userInfoJson()
    {
        JSONObject result = new JSONObject();
        UserSession urc = UserSession.getInstance();
        // Fields are filled only when logged in; a JSONException partway through leaves whatever
        // was already put in the result.
        if (urc.isLogin())
        {
            TalvavanUserInFo user = urc.getUserInfo();
            try
            {
                result.put("userid", user.getUserId());
                result.put("username", user.getNickName());
                result.put("nickname", user.getNickName());
                result.put("birthday", user.getBirthday());
                result.put("country", user.getArea());
                result.put("email", user.getEmail());
                result.put("avatar", user.getAvatar());
                result.put("marriagestatus", user.getMarried());
                result.put("mobilephone", user.getPhone());
                result.put("score", user.getScore());
                result.put("", user.getGender());
                result.put("workstatus", user.getWorkStatus());
                result.put("token", urc.getToken());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return result;
    }

    private Activity mActivity;

    /**
     * Opt getters turn missing keys into empty strings (or -1 for platformType) instead of
     * throwing, so only malformed JSON throws, and that is caught and printed. A non-empty imgUrl
     * triggers an image share at once, and the thumbnail share follows separately.
     */
    public void shareFromJson(String infoJson, ShareUtils.ShareCallback callback)
    {
        if (infoJson == null)
        {
            return;
        }
        try
        {
            JSONObject jsonObject = new JSONObject(infoJson);
            String title = jsonObject.optString("title");
            String description = jsonObject.optString("description");
            String shareLink = jsonObject.optString("shareLink");
            String thumb = jsonObject.optString("thumb");
            String type = jsonObject.optString("type", "");
            int platformType = jsonObject.optInt("platformType", -1);
            String from = jsonObject.optString("from");
            String imgUrl = jsonObject.optString("imgUrl");
            if (!TextUtils2.isEmpty(imgUrl))
            {
                ShareUtils.shareImage(imgUrl, null, new ShareUtils.ShareCallback(){});
            }
            // The share happens only inside onLoadSuccess, after the thumbnail bitmap arrives.
            ImageLoader.getInstance().loadBitmap(mActivity, thumb, new ImageLoadListener()
            {

                @Override
                public void onLoadStart()
                {

                }

                @Override
                public void onLoadSuccess(Bitmap bitmap)
                {
                    if (TextUtils2.isEmpty(thumb))
                    {
                        shareToFacebook(title, description, shareLink, bitmap);
                    }
                    else
                    {
                        shareToFacebook(title, description, shareLink, bitmap);
                    }
                }
            });
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void MMCGoto(String json, String callback)
    {
        // The base handling runs first, and this method then parses the same JSON again for its
        // own dispatch.
        super.MMCGoto(json, callback);
        StringBuilder sb = new StringBuilder();
        sb.append("robin data:").append(json);
        try
        {
            JSONObject jsonObject = new JSONObject(json);
            int gotoType = jsonObject.optInt("gotoType", -1);
            // A null default means a missing controller reaches the dispatcher as null.
            String controller = jsonObject.optString("controller", null);
            // gotoParams is a JSON string nested in the outer object; if it is absent, optString
            // gives "" and the constructor throws, which skips both the dispatch and the callback.
            JSONObject gotoParams = new JSONObject(jsonObject.optString("gotoParams"));
            String data = gotoParams.optString("data", "");
            SchemeDispatcher.dispatchAction(activity, controller, data);

            if (callback != null && callback.isEmpty() == false)
            {
                // The load is posted to the WebView's thread; the script runs as "javascript:"
                // plus the callback text, e.g. "done()" becomes "javascript:done()".
                webView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        webView.loadUrl("javascript:" + callback);
                    }
                });
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

}
