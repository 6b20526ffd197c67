/*
 * Decodes the image file at a path into a Bitmap. It returns null when the file cannot be opened,
 * when decoding yields nothing, or when memory runs out.
 */
package app.fortune;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 根据图片的路径来生成Bitmap
 */
public class BitmapUtils {
    public static Bitmap decodeFile(String strImgPath) {
        // 如果没有这个路径就不用加载
        Bitmap bitmap = null;
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(strImgPath);
            bitmap = BitmapFactory.decodeStream(fs);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        } finally {
            // 关闭文件输入流
            try {
                // If opening failed, fs is still null and this call throws; the empty catch
                // absorbs that and any other failure to close.
                fs.close();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }
}
