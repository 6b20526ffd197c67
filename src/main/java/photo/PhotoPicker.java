/*
 * Starts the gallery pick for an activity and turns the returned URI into a file path for the
 * listener. The activity must pass its onActivityResult calls to handleActivityResult, which
 * ignores results that carry other request codes.
 */
package photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picks a picture from the gallery for an activity and reports the file path of the one chosen.
 */
public class PhotoPicker {

    public interface OnPhotoPickedListener {
        void onPhotoPicked(String photoPath);
    }

    /**
     * Request code that marks this picker's result among the activity's other results.
     */
    private static final int REQUEST_PICK = 0x5150;

    private final Activity activity;
    private OnPhotoPickedListener listener;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OnPhotoPickedListener listener) {
        this.listener = listener;
    }

    public void showPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            // A failure to start, such as no app to pick with, is only logged; the listener then
            // never hears anything.
            activity.startActivityForResult(intent, REQUEST_PICK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and empty results end here without telling the listener.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        if (listener != null) {
            // The path can be null when the URI cannot be resolved.
            listener.onPhotoPicked(toPath(data.getData()));
        }
    }

    private String toPath(Uri uri) {
        // File URIs already hold the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] columns = {MediaStore.Images.Media.DATA};
        // Other URIs are looked up in the media store's DATA column. Try-with-resources closes the
        // cursor and accepts a null cursor.
        try (Cursor cursor = activity.getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the cursor is null or empty, or when the query throws.
        return null;
    }
}
