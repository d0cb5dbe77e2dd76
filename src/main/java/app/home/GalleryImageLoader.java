/*
 * Each load clears the view, records the url for that view in pending, decodes on one of two
 * worker threads, then posts the bitmap to the main thread. There it is set only if the view's
 * pending url still equals the url that was decoded. A later load on the same view replaces the
 * entry, so the earlier decode's result is dropped. The map holds views weakly, so views that are
 * no longer used drop out of it.
 */
package app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * PictureSelector's image engine for the gallery. It decodes with BitmapFactory, not Glide: the
 * project's own ImageHeaderParserUtils replaces Glide's, so Glide's decoders do not work here.
 * Images are decoded off the main thread, scaled down to about the target size, and set only if
 * the view still waits for the same url (grid cells are recycled).
 */
public class GalleryImageLoader implements ImageEngine {
    /** Side in pixels a grid cell or album cover is decoded to, at least. */
    public static final int THUMB_SIDE = 240;
    /** Side in pixels a full preview is decoded to, at least. */
    public static final int PREVIEW_SIDE = 1280;

    /**
     * One engine, so every screen shares the same two threads and the same pending map.
     */
    private static GalleryImageLoader instance;

    /**
     * At most two decodes run at once and the rest queue; the threads are never shut down.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The url each view waits for; touched on the main thread only. */
    private final Map<ImageView, String> pending = new WeakHashMap<>();

    public static synchronized GalleryImageLoader create() {
        if (instance == null) {
            instance = new GalleryImageLoader();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, PREVIEW_SIDE, PREVIEW_SIDE);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        // A zero or negative maximum falls back to PREVIEW_SIDE.
        load(context, url, imageView, maxWidth > 0 ? maxWidth : PREVIEW_SIDE, maxHeight > 0 ? maxHeight : PREVIEW_SIDE);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        load(context, url, imageView, THUMB_SIDE, THUMB_SIDE);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, THUMB_SIDE, THUMB_SIDE);
    }

    @Override
    public void pauseRequests(Context context) {
        // Decoding is cheap enough to keep going while the list scrolls.
    }

    @Override
    public void resumeRequests(Context context) {
    }

    private void load(Context context, final String url, final ImageView imageView, final int width, final int height) {
        if (imageView == null) {
            return;
        }
        // Cleared first so a recycled cell does not show its previous image while the new one
        // decodes.
        imageView.setImageDrawable(null);
        if (url == null) {
            // Removing the entry makes any decode still running for this view be ignored when it
            // finishes.
            pending.remove(imageView);
            return;
        }
        pending.put(imageView, url);
        // The worker keeps the application context rather than an activity; it falls back to the
        // given context when there is none.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(app, url, width, height);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The entry is removed only when a bitmap is applied, so a failed decode
                        // leaves it in place until the view's next load.
                        if (bitmap != null && url.equals(pending.get(imageView))) {
                            pending.remove(imageView);
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes a content:, file: or plain path with the largest power-of-two sample size that
     * keeps both sides at least the requested size; null when it cannot be read.
     */
    public static Bitmap decode(Context context, String url, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decodeStream(context, url, bounds);
        // The bounds pass reads only the size; a missing or unreadable image leaves the sizes
        // non-positive.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Example: 4000 by 3000 with 240 by 240 doubles the sample to 2, 4 and 8, then stops
        // because 3000 / 16 is 187, below 240, giving 500 by 375. An image smaller than the target
        // on either side keeps sample 1.
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // The stream is opened a second time because the bounds pass has already read from the
        // first one.
        return decodeStream(context, url, options);
    }

    private static Bitmap decodeStream(Context context, String url, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            // content: and file: urls go through the content resolver; any other string is opened
            // as a file path.
            if (url.startsWith("content://") || url.startsWith("file://")) {
                in = context.getContentResolver().openInputStream(Uri.parse(url));
            } else {
                in = new FileInputStream(url);
            }
            if (in == null) {
                return null;
            }
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException | OutOfMemoryError e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
