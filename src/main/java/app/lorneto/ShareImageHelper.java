/*
 * Builds a shareable PNG by drawing a laid-out view into a bitmap, overlaying an optional QR
 * bitmap at its top left, and writing the result to the app's external pictures folder under
 * fslp_share. On success the callback gets the composed bitmap. It gets onError when storage is
 * not mounted or writing fails. The media scanner is asked to index each saved file.
 */
package app.lorneto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class ShareImageHelper {

    public interface ShareCallback {

        void onSaved(Bitmap bitmap);

        void onError();

    }

    /**
     * Draws bitmap, then bitmap2 on top at its top left corner, into a canvas sized to bitmap.
     * Returns bitmap unchanged if either is null or bitmap is smaller in either dimension, and null
     * if bitmap has zero width or height. A 300x200 base with a 100x100 overlay gives 300x200.
     */
    private Bitmap overlayBitmap(Bitmap bitmap, Bitmap bitmap2) {
        if (bitmap == null || bitmap2 == null) {
            return bitmap;
        }

        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int w2 = bitmap2.getWidth(), h2 = bitmap2.getHeight();
        if (w == 0 || h == 0) {
            return null;
        }
        if (w >= w2 && h >= h2) {
        } else {
            return bitmap;
        }
        // The result is a new ARGB_8888 bitmap; neither input is modified or recycled.
        Bitmap dst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Bitmap result = null;
        Canvas canvas = null;

        try {
            canvas = new Canvas(dst);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawBitmap(bitmap2, 0, 0, null);
            canvas.save();
            canvas.restore();
            result = dst;

        } catch (Exception e) {
            e.getStackTrace();
        }

        return result;
    }

    private Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // createBitmap throws for a zero width or height, so the view must already be measured and
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Laying the view out at the origin with its current size makes draw render from the top
        // left of the bitmap.
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    public void saveShareImage(Activity activity, Bitmap qrCode, View shareView, ShareCallback shareCallback) {
        Calendar now = Calendar.getInstance();
        now.clear();
        now.setTimeInMillis(System.currentTimeMillis());
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int min = now.get(Calendar.MINUTE);
        int sec = now.get(Calendar.SECOND);
        // Month and day are zero-padded, but hour, minute and second are not. For example, 9:07:05
        // adds "975", giving a name of fslp, then yyyyMMdd, then 975.
        String pathDate = year + (month > 9 ? "" + month : "0" + month) + (day > 9 ? "" + day : "0" + day) + hour + min + sec;
        String fileName = "fslp" + pathDate;

        shareView.setDrawingCacheEnabled(true);
        shareView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        shareView.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap shareTemp = captureView(shareView);

        // If the QR bitmap is null or larger than the captured view, the uncomposed capture is
        // saved instead.
        Bitmap shareBitmap = overlayBitmap(shareTemp, qrCode);
        FileOutputStream outputStream;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // This is app-specific external storage, so the folder is deleted when the app is
                // uninstalled.
                String path = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/fslp_share/";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }

                File mFile = new File(path, fileName + ".png");
                outputStream = new FileOutputStream(mFile);

                // PNG is lossless, so the quality argument of 100 has no effect.
                shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

                Uri uri = Uri.fromFile(mFile);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                activity.sendBroadcast(intent);
                if (shareCallback != null) {
                    shareCallback.onSaved(shareBitmap);
                }
            } else {
                if (shareCallback != null) {
                    shareCallback.onError();
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
            if (shareCallback != null) {
                shareCallback.onError();
            }
            // qrCode is recycled only on this failure path. After an IOException, callers must not
            // draw it again; on success it stays usable.
            qrCode.recycle();
        }
        shareView.destroyDrawingCache();
    }

}
