/*
 * Share helpers that route every request into shareContent. The convenience methods pass empty
 * strings for the fields they do not take.
 */
package com.velviria.lorneto.lib_base.utils;

import android.graphics.Bitmap;

/**
 * 分享工具类
 */

public class ShareUtils {

    public static void shareTextAndImage(String title, String content, Bitmap bitmap, ShareCallback callback) {
        shareContent(title, "", "", "", content, bitmap, callback);
    }

    public static void shareContent(String title, String content, String style, String color, String url, Bitmap bitmap, ShareCallback callback) {

    }

    public static void shareImage(String url, Bitmap bitmap, ShareCallback callback) {
        shareContent("", "", "", "", url, bitmap, callback);
    }


    /**
     * 自定义分享调用
     */
    public interface ShareCallback {
    }
}
