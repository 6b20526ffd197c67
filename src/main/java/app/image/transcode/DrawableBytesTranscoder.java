/*
 * Turns a drawable resource into bytes by picking a delegate from the drawable's runtime type. A
 * BitmapDrawable's bitmap is rewrapped as a bitmap resource tied to the shared pool and given to
 * the bitmap delegate. A GifDrawable resource goes unchanged to the GIF delegate. Any other
 * drawable yields null, so callers must handle a missing result.
 */
package app.image.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.Options;

/**
 * 转码图片为字节[]
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    private final BitmapPool bitmapPool;
    private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    public DrawableBytesTranscoder(
            BitmapPool bitmapPool,
            ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
            ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode, @NonNull Options options) {
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // A new bitmap resource is built from the drawable's bitmap and the pool, so the
            // delegate receives a bitmap resource rather than the drawable resource it came from.
            return bitmapTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            return gifTranscoder.transcode(castToGif(toTranscode), options);
        } else {
            // Other drawable types are not handled.
            return null;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Resource<GifDrawable> castToGif(Resource<Drawable> toCast) {
        // The cast goes through the raw type because Resource<Drawable> cannot be cast to
        // Resource<GifDrawable> directly. It holds only because of the instanceof check in transcode.
        return (Resource<GifDrawable>) (Resource) toCast;
    }
}
