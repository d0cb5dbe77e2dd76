/*
 * Exercises the image transcoders and the registry that picks one for a source and target class,
 * inside a Robolectric runtime so real Bitmaps, Drawables and Resources exist. Every test shares
 * one 4x4 bitmap and empty Options. gif() builds a GifDrawable over the GIF byte array, so the GIF
 * paths can check that exactly those bytes come back out. isJpeg judges encoder output only by its
 * leading bytes.
 */
package app.image.transcode;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import java.nio.ByteBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TranscodersTest {
    /**
     * The header parser and the decoder both read this array, and the tests compare GIF transcoder
     * output with it byte for byte.
     */
    static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, -1, -1, -1, 0, 0, 0,
            0x21, (byte) 0xF9, 4, 1, 0, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};
    final Options opts = new Options();
    /**
     * The same instance is checked by identity after transcoding, both when it returns to the pool
     * and when it is wrapped in a drawable.
     */
    final Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

    static GifDrawable gif() {
        ByteBuffer data = ByteBuffer.wrap(GIF);
        // The header is parsed from the same buffer that the decoder is then given.
        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()),
                new GifHeaderParser().setData(data).parseHeader(), data);
        return new GifDrawable(RuntimeEnvironment.getApplication(), decoder, UnitTransformation.get(), 1, 1,
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    }

    static boolean isJpeg(Resource<byte[]> r) {
        // The result needs at least three bytes and the JPEG start marker 0xFF 0xD8 at the front,
        // so an empty or two-byte result counts as not JPEG.
        return r.get().length > 2 && r.get()[0] == (byte) 0xFF && r.get()[1] == (byte) 0xD8;
    }

    @Test
    public void registryPicksIdentityThenFirstMatchAndRejectsUnknownPairs() {
        TranscoderRegistry registry = new TranscoderRegistry();
        BitmapBytesEncoder first = new BitmapBytesEncoder();
        // The same pair is registered twice and both entries are kept; the assertion below shows
        // that lookup returns the earlier one.
        registry.register(Bitmap.class, byte[].class, first);
        registry.register(Bitmap.class, byte[].class, new BitmapBytesEncoder());
        ResourceDrawableTranscoder lazy = new ResourceDrawableTranscoder(RuntimeEnvironment.getApplication().getResources());
        registry.register(Bitmap.class, BitmapDrawable.class, lazy);
        assertSame(first, registry.get(Bitmap.class, byte[].class));
        // The request asks for Drawable while the entry was registered for BitmapDrawable, so a
        // registered target that is a subclass of the requested class matches.
        assertSame(lazy, registry.get(Bitmap.class, Drawable.class));
        // No entry maps BitmapDrawable, but it already is a Drawable, so the shared identity
        // transcoder comes back instead.
        assertSame(IdentityTranscoder.getInstance(), registry.get(BitmapDrawable.class, Drawable.class));
        // For a pair with no route this query gives an empty list, while get for the same pair
        // throws.
        assertTrue(registry.getTranscodeClasses(Drawable.class, byte[].class).isEmpty());
        assertThrows(IllegalArgumentException.class, () -> registry.get(Drawable.class, byte[].class));
    }

    @Test
    public void bitmapBecomesJpegAndIsReleasedToThePool() {
        // The pool holds up to 1 << 20 = 1048576 bytes, far more than the 4 * 4 * 4 = 64 bytes of
        // the ARGB_8888 bitmap, so the recycled bitmap fits.
        LruBitmapPool pool = new LruBitmapPool(1 << 20);
        assertTrue(isJpeg(new BitmapBytesEncoder().transcode(BitmapResource.obtain(bmp, pool), opts)));
        // The encoder recycles its input after compressing, which hands bmp back to the pool;
        // asking for the same size and config returns that very instance.
        assertSame(bmp, pool.getDirty(4, 4, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void drawableIsEncodedByItsTypeAndGifKeepsItsOwnBytes() {
        GifDrawable gif = gif();
        // The GIF transcoder yields the drawable's source bytes unchanged.
        assertArrayEquals(GIF, new ByteBufferGifTranscoder().transcode(new SimpleResource<>(gif), opts).get());
        // DrawableTranscoder routes by the drawable's runtime type: a BitmapDrawable goes to the
        // JPEG encoder and a GifDrawable to the GIF transcoder.
        DrawableTranscoder t = new DrawableTranscoder(new BitmapPoolAdapter(), new BitmapBytesEncoder(),
                new ByteBufferGifTranscoder());
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertTrue(isJpeg(t.transcode(new SimpleResource<>(new BitmapDrawable(res, bmp)), opts)));
        assertArrayEquals(GIF, t.transcode(new SimpleResource<>(gif), opts).get());
        // A drawable type with no route yields null, not an exception.
        assertNull(t.transcode(new SimpleResource<>(new ColorDrawable()), opts));
    }

    @Test
    public void bitmapBecomesLazyDrawableAndIdentityPassesThrough() {
        Resource<Bitmap> src = BitmapResource.obtain(bmp, new BitmapPoolAdapter());
        Resource<BitmapDrawable> r = new ResourceDrawableTranscoder(RuntimeEnvironment.getApplication().getResources())
                .transcode(src, opts);
        // The drawable wraps the source bitmap itself, not a copy.
        assertSame(bmp, r.get().getBitmap());
        // The wrapper reports the size of the resource it wraps.
        assertEquals(src.getSize(), r.getSize());
        // Identity returns the very resource object it was given.
        assertSame(src, IdentityTranscoder.<Bitmap>getInstance().transcode(src, opts));
        // A null Resources is rejected when the transcoder is constructed, before any transcode.
        assertThrows(NullPointerException.class, () -> new ResourceDrawableTranscoder(null));
    }
}
