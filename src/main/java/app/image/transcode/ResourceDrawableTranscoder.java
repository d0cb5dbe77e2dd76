/*
 * Transcoder that wraps a Bitmap resource as a BitmapDrawable resource bound to the given
 * Resources, using Glide's lazy wrapper.
 */
package app.image.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.util.Preconditions;

public class ResourceDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {

    public final Resources resources;

    public ResourceDrawableTranscoder(Resources resources) {
        // A null Resources is rejected at construction, so transcode never builds a drawable
        // without one.
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource<BitmapDrawable> transcode(Resource<Bitmap> toTranscode, Options options) {
        // LazyBitmapDrawableResource creates the BitmapDrawable only when get() is called and
        // passes recycling through to toTranscode.
        return LazyBitmapDrawableResource.obtain(resources, toTranscode);
    }
}
