/*
 * Picks a directory for cache files, preferring the app's external cache and falling back to
 * internal cache storage.
 */
package app.lorneto;

import android.content.Context;

import java.io.File;

/**
 * 缓存目录相关
 */
public class CacheDirs {

    /**
     * 返回缓存目录
     */
    public static File getCacheDirectory(Context context) {
        File appCacheDir = getExternalCacheDirectory(context);
        // getExternalCacheDir returns null when external storage is not available, and in that
        // case the internal cache is used.
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    /**
     * 返回外部缓存目录
     */
    public static File getExternalCacheDirectory(Context context) {
        if (isExternalCacheEnabled()) {
            return context.getExternalCacheDir();
        }
        String cacheDirPath = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(context.getExternalFilesDir(null).getPath() + cacheDirPath);
    }

    private static boolean isExternalCacheEnabled() {
        return true;
    }
}
