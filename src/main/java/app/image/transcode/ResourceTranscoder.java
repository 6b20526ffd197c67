package app.image.transcode;

import com.bumptech.glide.load.engine.Resource;

import u1.d_2;

/**
 * Converts a Resource of Z into one of R; implementations may return the input itself.
 */
public interface ResourceTranscoder<Z, R> {
    Resource<R> transcode(Resource<Z> resource, d_2 options);
}
