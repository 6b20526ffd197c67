/*
 * Starts either a gallery pick or a camera capture from a fragment, then hands the resulting image
 * URI to a registered callback once the fragment forwards its activity result. takePhoto must run
 * on the same instance that later receives the TAKE_PHOTO result, because the target file is
 * remembered in a field. setCallback must be called before any successful result arrives.
 */
package app.lorneto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.velviria.lorneto.R;

import java.io.File;

public class PhotoPicker {

    private Context context;
    private PhotoCallback callback;
    private String authority; // FileProvider 授权
    private Uri photoUri;
    private File photoFile;

    public PhotoPicker(Context context) {
        this.context = context;
        // This must match the authority of a FileProvider declared for this package, or
        // getUriForFile throws.
        authority = context.getPackageName() + ".mmc.sdk.share.provider";
    }

    private Uri getUriForFile(File file) {
        // 7.0+
        Uri tempUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tempUri = FileProvider.getUriForFile(context, authority, file);
        } else {
            tempUri = Uri.fromFile(file);
        }
        return tempUri;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than the two in RequestCode are ignored, and so are cancelled
        // results.
        switch (requestCode) {
            case RequestCode.PICK_IMAGE:
                if (resultCode != Activity.RESULT_OK) {
                } else {
                    if (data.getData() != null) {
                        try {
                            Uri uri = data.getData();
                            // Exceptions thrown by the callback are caught and shown as the same
                            // failure toast as a missing URI.
                            callback.onPhotoReady(uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.velviria.lorneto.lib_base.utils.CommonUtils.showShortToast(context, R.string.fslp_photo_no);
                        }
                    } else {
                        com.velviria.lorneto.lib_base.utils.CommonUtils.showShortToast(context, R.string.fslp_photo_no);
                    }
                }
                break;
            case RequestCode.TAKE_PHOTO:
                if (resultCode != Activity.RESULT_OK) {
                } else {
                    if (photoFile != null && photoFile.exists()) {
                        Uri mPhotoUri = Uri.fromFile(photoFile);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mPhotoUri);
                        context.sendBroadcast(intent);
                        callback.onPhotoReady(mPhotoUri);
                    } else {
                        com.velviria.lorneto.lib_base.utils.CommonUtils.showShortToast(context, R.string.fslp_photo_no);
                    }
                }
                break;
        }
    }

    public void pickImage(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, RequestCode.PICK_IMAGE);
    }

    public void setCallback(PhotoCallback callback) {
        this.callback = callback;
    }

    public void takePhoto(Fragment fragment) {
        // The target file comes first so that its URI can be given to the camera app as
        // EXTRA_OUTPUT.
        File file = com.velviria.lorneto.lib_base.utils.CommonUtils.createJpgFile(context);
        photoUri = getUriForFile(file);

        photoFile = file;
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        fragment.startActivityForResult(intent, RequestCode.TAKE_PHOTO);
    }

    public interface PhotoCallback {
        void onPhotoReady(Uri uri);
    }

    public interface RequestCode {
        int PICK_IMAGE = 101;
        int TAKE_PHOTO = 102;
    }

}
