/*
 * Wraps the apk file in a content uri and starts the view intent that the package installer
 * answers.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Hands a downloaded apk to the system installer. */
public class ApkInstaller {
    public static void install(Context context, File apk) {
        // The authority is the package name plus ".fileprovider", so the manifest's provider must
        // use it and cover the apk's directory.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
