/*
 * Encodes a decoded bitmap into a byte array using a fixed compression format and quality, JPEG at
 * quality 100 by default, and wraps the bytes in a new resource.
 */
package app.image.transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.Options;

/**
 * 位图转码
 */
public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]>{
    private final Bitmap.CompressFormat format;
    private final int quality;

    public BitmapBytesTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> resource, Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap bitmap = resource.get();
        bitmap.compress(format, quality, os);
        // The input is recycled only after compress has finished reading its bitmap, so the
        // returned bytes no longer depend on it.
        resource.recycle();
        return new BytesResource(os.toByteArray());
    }

    public BitmapBytesTranscoder(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }
}
