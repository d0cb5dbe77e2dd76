/*
 * Glide transcoder that compresses a decoded Bitmap into an encoded byte array, JPEG at quality
 * 100 unless another format and quality are passed, and returns the bytes as a new resource.
 */
package app.image.transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import java.io.ByteArrayOutputStream;

public class BitmapBytesEncoder implements ResourceTranscoder<Bitmap, byte[]> {

    public final Bitmap.CompressFormat format;
    public final int quality;

    public BitmapBytesEncoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapBytesEncoder(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> resource, Options options) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        resource.get().compress(format, quality, stream);
        // The bitmap resource is released as soon as its bytes are written, so neither the caller
        // nor anything else may use it after transcode returns.
        resource.recycle();
        return new BytesResource(stream.toByteArray());
    }
}
