package app.image.transcode;

import b2.Options;

import com.bumptech.glide.load.engine.Resource;

import j2.BytesResource;

import m2.GifDrawable;

import java.nio.ByteBuffer;

import u2.ByteBufferUtil;

public class ByteBufferGifTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

    @Override
    public Resource<byte[]> transcode(Resource<GifDrawable> toTranscode, Options options) {
        // Uses the GIF's own buffer, so the frames are not re-encoded.
        ByteBuffer bytes = toTranscode.get().getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(bytes));
    }
}
