/*
 * Loads Typefaces from app assets or from font files fetched by URL through ResourceGetManager.
 * Each loaded Typeface is recorded in a shared static map keyed by asset name or URL. Names
 * starting with "http" take the download path; anything else is treated as an asset path.
 */
package com.velviria.lorneto.lib_base.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.velviria.sdk.resourceget.ResourceGetManager;

import java.io.File;
import java.util.Map;

/**
 * 字体缓存工具类
 */
public class TypefaceCache {

    /**
     * 缓存map
     */
    private static Map<String, Typeface> typefaceMap;

    public static Typeface loadTypeface(Context context, String fontName) {
        Typeface typeface;
        // The map is created lazily by whichever loader runs first.
        if (typefaceMap == null) {
            typefaceMap = new androidx.collection.ArrayMap<>();
        }
        if (fontName.startsWith("http")) {
            typeface = loadTypefaceFromUrl(fontName);
        } else {
            // An asset font is created on every call and stored in the map, replacing any earlier
            // entry with the same name.
            typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            typefaceMap.put(fontName, typeface);
        }
        return typeface;
    }

    public static Typeface loadTypefaceFromUrl(String url) {
        if (typefaceMap == null) {
            typefaceMap = new androidx.collection.ArrayMap<>();
        }
        // An already downloaded file is loaded at once; if reading it fails, the exception is
        // printed and null is returned.
        if (ResourceGetManager.getInstance().isDownloaded(url)) {
            File path = ResourceGetManager.getInstance().getFile(url);
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromFile(path);
                typefaceMap.put(url, typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return typeface;
        } else {
            // Otherwise a download starts and null is returned immediately. The Typeface is only
            // added to the map when the download callback runs, and a later call finds the file
            // downloaded and loads it.
            ResourceGetManager.getInstance().download(url,
                    file -> {
                        try {
                            Typeface typeface = Typeface.createFromFile(file);
                            typefaceMap.put(url, typeface);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
            );
            return null;
        }
    }
}
