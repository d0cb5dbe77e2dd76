/*
 * Glide transcoder that turns an animated GIF drawable back into raw bytes by copying the buffer
 * the drawable was decoded from.
 */
package app.image.transcode;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.nio.ByteBuffer;

import com.bumptech.glide.util.ByteBufferUtil;

public class ByteBufferGifTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

    @Override
    public Resource<byte[]> transcode(Resource<GifDrawable> toTranscode, Options options) {
        ByteBuffer bytes = toTranscode.get().getBuffer();
        // ByteBufferUtil copies the buffer's contents into a fresh array; the GIF resource itself
        // is not recycled here.
        return new BytesResource(ByteBufferUtil.toBytes(bytes));
    }
}
