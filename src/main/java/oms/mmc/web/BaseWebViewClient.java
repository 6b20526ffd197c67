/*
 * Decides, for each URL a page tries to open, whether the app handles it itself or the WebView
 * loads it. shouldOverrideUrlLoading passes every URL to handleUrl, which tests it against fixed
 * patterns in order. It returns true when the URL was consumed, and false to let the WebView load
 * it, including when a handler fails.
 */
package oms.mmc.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import oms.mmc.util.DebugConfig;
import oms.mmc.util.DeviceUtils;
import oms.mmc.util.UrlBuilder;

public class BaseWebViewClient extends WebViewClient {
    private Context context;

    public BaseWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, url);
    }

    public boolean handleUrl(WebView view, String url) {
        if (DebugConfig.debug) {
            new StringBuilder().append("shouldOverrideUrlLoading 地址 -------------> ").append(url);
        }

        if (url.startsWith("http://weixin.qq.com/r/")) {
            if (!UrlBuilder.openWeixinUrl(context, url, false)) {
                return false;
            }
        } else if (url.endsWith(".apk")) {
            if (!UrlBuilder.downloadApk(context, url)) {
                return false;
            }
        } else if (url.startsWith("wtai:")) {
            url = url.replace("wtai://wp/mc;", "tel:");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                return false;
            }
        } else if (!url.startsWith("http")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                return false;
            }
        } else {
            if (url.contains("https://play.google.com")) {
                if (url.contains("id=")) {
                    // The package id is the text after the first id= up to the next & or #, e.g.
                    // details?id=a.b&hl=en gives a.b.
                    String id = url.split("id=")[1].split("[&#]")[0];
                    if (DeviceUtils.getPackageInfo(context, id) == null) {
                        UrlBuilder.openGooglePlay(context, id);
                    }
                    // This returns true even when getPackageInfo finds the package and nothing is
                    // opened, so the WebView never loads the store URL.
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
