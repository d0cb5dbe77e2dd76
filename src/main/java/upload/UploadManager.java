package upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.selrenix.face.common.net.bean.ResultBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import network.NetworkManager;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Prepares a photo for analysis and sends it to the server. compressFile writes a JPEG of at most
 * MAX_SIDE pixels a side into the app's cache dir; uploadFile posts it as multipart form data to
 * the server's "upload" call, which answers with the stored file name that the analysis calls
 * take. Every callback runs on the main thread.
 */
public class UploadManager {

    public static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 85;
    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    private static UploadManager instance;

    public interface FileCallback {
        void onCompressed(File file);

        void onFailure();
    }

    public interface UploadCallback {
        /**
         * Fraction of the file sent so far, 0 to 1.
         */
        void onProgress(float progress);

        /**
         * Called with the name the server stored the file under.
         */
        void onSuccess(String fileName);

        void onFailure();
    }

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public void compressFile(final File source, final FileCallback callback) {
        new Thread(() -> {
            File out = null;
            try {
                out = compress(source);
            } catch (Exception | OutOfMemoryError e) {
                out = null;
            }
            final File result = out;
            runOnMain(() -> {
                if (result != null) {
                    callback.onCompressed(result);
                } else {
                    callback.onFailure();
                }
            });
        }, "compress").start();
    }

    public void uploadFile(String filePath, String remoteName, final UploadCallback callback) {
        File file = new File(filePath);
        if (!file.isFile()) {
            runOnMain(callback::onFailure);
            return;
        }
        Request request;
        try {
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("fileName", remoteName)
                    .addFormDataPart("file", remoteName,
                            new ProgressBody(RequestBody.create(JPEG, file), callback))
                    .build();
            request = new Request.Builder()
                    .url(NetworkManager.getInstance().getBaseUrl() + "upload")
                    .post(body)
                    .build();
        } catch (IllegalArgumentException | IllegalStateException e) {
            runOnMain(callback::onFailure);
            return;
        }
        NetworkManager.getInstance().getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnMain(callback::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String name = null;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        UploadResultBean result = new Gson().fromJson(body.string(), UploadResultBean.class);
                        if (result != null && result.isOk() && result.data != null) {
                            name = result.data.fileName;
                        }
                    }
                } catch (Exception e) {
                    name = null;
                }
                final String fileName = name;
                runOnMain(() -> {
                    if (!TextUtils.isEmpty(fileName)) {
                        callback.onSuccess(fileName);
                    } else {
                        callback.onFailure();
                    }
                });
            }
        });
    }

    /**
     * Decodes the source (sampled down when large), scales it to MAX_SIDE, turns it upright by its
     * EXIF orientation and writes it as JPEG. Earlier outputs are deleted. Null when the source
     * cannot be decoded or written.
     */
    private File compress(File source) throws IOException {
        if (source == null || !source.isFile()) {
            return null;
        }
        String path = source.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            float scale = MAX_SIDE / (float) longSide;
            matrix.postScale(scale, scale);
        }
        int rotation = exifRotation(path);
        if (rotation != 0) {
            matrix.postRotate(rotation);
        }
        if (!matrix.isIdentity()) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File dir = new File(cacheDir(), "upload");
        File[] old = dir.listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os)) {
                return null;
            }
        }
        return out.length() > 0 ? out : null;
    }

    private static File cacheDir() {
        if (NetworkManager.getInstance().getContext() != null) {
            return NetworkManager.getInstance().getContext().getCacheDir();
        }
        return new File(System.getProperty("java.io.tmpdir"));
    }

    private static int exifRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Reports the bytes written through the callback, at most once per percent.
     */
    private static class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final UploadCallback callback;

        ProgressBody(RequestBody delegate, UploadCallback callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = Math.max(1, contentLength());
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final int percent = (int) Math.min(100, written * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        runOnMain(() -> callback.onProgress(percent / 100f));
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }

    private static class UploadResultBean extends ResultBean {
        @SerializedName("data")
        Data data;

        static class Data {
            @SerializedName("fileName")
            String fileName;
        }
    }
}
