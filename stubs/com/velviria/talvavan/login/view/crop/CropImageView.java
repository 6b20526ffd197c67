// Stand-in for the sign-in SDK's crop view (host service): rotates the image and crops the centre to the ratio.
package com.velviria.talvavan.login.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public enum CropMode { RATIO_1_1, CUSTOM }

    public enum RotateDegrees {
        ROTATE_90D(90);
        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap bitmap;
    private int ratioX = 1, ratioY = 1;
    private float frameScale = 1f;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setInitialFrameScale(float scale) {
        frameScale = scale;
    }

    public void setCustomRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
    }

    public void setCropMode(CropMode mode) {
        if (mode == CropMode.RATIO_1_1) setCustomRatio(1, 1);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void rotateImage(RotateDegrees rotate) {
        if (bitmap == null) return;
        Matrix m = new Matrix();
        m.postRotate(rotate.degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    /**
     * The frame is fixed and centred, not placed by the user: the largest ratioX:ratioY box scaled
     * by frameScale. For example, 400x300 at 1:1 and 0.75 gives 225x225 from (87,37).
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int cw = Math.min(w, h * ratioX / ratioY), ch = cw * ratioY / ratioX;
        cw = Math.max(1, (int) (cw * frameScale));
        ch = Math.max(1, (int) (ch * frameScale));
        return Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }
}
