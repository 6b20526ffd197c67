/*
 * Copies the bytes held in an animated GIF drawable's buffer into an array and returns them as a
 * byte resource, without re-encoding the GIF.
 */
package app.image.transcode;

import com.bumptech.glide.load.engine.Resource;

import java.nio.ByteBuffer;

import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.Options;

public class GifBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
    @Override
    public Resource<byte[]> transcode(Resource<GifDrawable> resource, Options options) {
        GifDrawable drawable = resource.get();
        ByteBuffer buffer =  drawable.getBuffer();
        byte[] data = ByteBufferUtil.toBytes(buffer);
        return new BytesResource(data);
    }
}
