/*
 * Transcoder that picks a byte transcoder by the drawable's runtime class: a BitmapDrawable's
 * bitmap goes through the bitmap transcoder, and a GifDrawable goes through the GIF transcoder.
 * The pool and both delegates are supplied at construction and kept in final fields. A drawable of
 * any other class produces null.
 */
package app.image.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class DrawableTranscoder implements ResourceTranscoder<Drawable, byte[]> {

    public final BitmapPool bitmapPool;
    public final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    public final ResourceTranscoder<GifDrawable, byte[]> drawableTranscoder;

    public DrawableTranscoder(
            BitmapPool bitmapPool,
            ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder,
            ResourceTranscoder<GifDrawable, byte[]> dbTranscoder) {

        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapBytesTranscoder;
        this.drawableTranscoder = dbTranscoder;
    }

    @Override
    public Resource<byte[]> transcode(Resource<Drawable> toTranscode, Options options) {
        final Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            //Draw to bytes using bitmapTranscoder
            BitmapResource bitmapResource =
                    BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool);
            // The bitmap is wrapped in a new resource tied to bitmapPool, so a delegate that
            // recycles it hands the bitmap to that pool, while toTranscode itself is left
            // untouched.
            return bitmapTranscoder.transcode(bitmapResource, options);
        } else if (drawable instanceof GifDrawable) {
            // The same resource object is reused under the GifDrawable type; the instanceof check
            // above is what makes the wrapped drawable really a GifDrawable.
            return drawableTranscoder.transcode(upcast(toTranscode), options);
        }
        // Drawables that are neither bitmaps nor GIFs are not converted.
        return null;
    }

    /**
     * The unchecked cast does no runtime check, so a wrong Z shows up only later, as a
     * ClassCastException where the value from get() is used.
     */
    @SuppressWarnings("unchecked")
    public static <Z> Resource<Z> upcast(Resource<?> toCast) {
        // Only called once the wrapped drawable has been checked to be a Z
        return (Resource<Z>) toCast;
    }
}
