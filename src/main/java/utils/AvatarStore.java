package utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Stores a person's avatar picture in the app's files, named by the person's id. */
public class AvatarStore {

    public static void saveBitmap(Context context, Bitmap bitmap, String key) {
        if (bitmap == null || key == null) return;
        File dir = new File(context.getFilesDir(), "avatar");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, key + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
