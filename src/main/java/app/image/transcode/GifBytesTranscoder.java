package app.image.transcode;

import com.bumptech.glide.load.engine.Resource;

import java.nio.ByteBuffer;

import b2.b_2;
import e2.c_2;
import l2.a_2;
import u1.d_2;

public class GifBytesTranscoder implements ResourceTranscoder<c_2, byte[]> {
    @Override
    public Resource<byte[]> transcode(Resource<c_2> resource, d_2 options) {
        c_2 drawable = resource.get();
        ByteBuffer buffer =  drawable.c();
        // Unlike BitmapBytesTranscoder, this leaves the input resource unrecycled and ignores
        // options.
        byte[] data = a_2.e(buffer);
        return new b_2(data);
    }
}
