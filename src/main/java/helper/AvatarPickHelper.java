/*
 * Runs avatar picking in steps: showPickDialog opens a content chooser, onActivityResult copies
 * the chosen image to the cache and opens the crop screen, and the crop result's path goes to
 * uploadAvatar. The host activity must pass its results to onActivityResult, because both requests
 * are started on that activity.
 */
package helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.login.LoginActivity;

/**
 * Picks an avatar: a gallery image is copied to the cache, cropped on the crop screen, then handed to the listener.
 */
public class AvatarPickHelper {
    public interface OnAvatarPickedListener {
        void uploadAvatar(String filePath);
    }

    /** The gallery pick needs no permission, so results change nothing. */
    public static class PermissionHelper {
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }
    }

    /**
     * These two codes tell the pick answer from the crop answer in onActivityResult.
     */
    static final int REQUEST_PICK = 30001;
    static final int REQUEST_CROP = 30002;
    private final Activity activity;
    private final PermissionHelper permissionHelper = new PermissionHelper();
    private OnAvatarPickedListener listener;

    public AvatarPickHelper(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(Fragment fragment) {
    }

    public void setOnAvatarPickedListener(OnAvatarPickedListener listener) {
        this.listener = listener;
    }

    public PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }

    public void showPickDialog() {
        // Any image type is accepted, and the chooser has no title.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled step or a missing data intent ends the flow quietly.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == REQUEST_PICK && data.getData() != null) {
            // The image is copied so the crop screen gets a file path instead of a content URI.
            File file = copyToCache(data.getData());
            if (file == null) return;
            Bundle args = new Bundle();
            args.putString("ext_uri", file.getAbsolutePath());
            // The cached path goes to the crop screen under "ext_uri", and its answer returns
            // under REQUEST_CROP.
            LoginActivity.open(activity, "crop", args, REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP && listener != null && data.getStringExtra("ext_uri") != null) {
            listener.uploadAvatar(data.getStringExtra("ext_uri"));
        }
    }

    private File copyToCache(Uri uri) {
        // A fixed name, so every pick overwrites the one before.
        File file = new File(activity.getCacheDir(), "avatar_pick.jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns no more bytes.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return file;
        } catch (Exception e) {
            // Any failure while opening or copying returns null, and the pick is dropped.
            return null;
        }
    }
}
