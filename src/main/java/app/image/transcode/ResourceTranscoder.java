package app.image.transcode;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * Implementations may return null when they cannot handle the input.
 */
public interface ResourceTranscoder<Z, R> {

    //Transcode resource of type Z to type R.

    Resource<R> transcode(Resource<Z> toTranscode, Options options);
}
