package util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import app.util.ResourceHelper;

/**
 * File names and saved images: a name's extension, which image types the analysis takes, the
 * directory shared images are saved to and saving a bitmap there as JPEG.
 */
public class FileUtils {
    /** Image types the analysis server takes, by extension (lower case). */
    public static final String[] SUPPORTED_IMAGE_TYPES = {"jpg", "jpeg", "png", "bmp", "webp"};
    /** Folder under the public Pictures directory that shared images go to. */
    public static final String SAVE_FOLDER = "FaceTest";

    /**
     * The part after the last dot, as written ("a.PNG" gives "PNG"); "" when there is none.
     */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1);
    }

    /**
     * True when the extension, in any case, is one of SUPPORTED_IMAGE_TYPES.
     */
    public static boolean isSupportedImage(String fileName) {
        String extension = getExtension(fileName).toLowerCase(Locale.ROOT);
        for (String type : SUPPORTED_IMAGE_TYPES) {
            if (type.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The directory shared images are saved to, ending with a separator so callers append the
     * file name: Pictures/FaceTest/ in public storage, or the app's own pictures directory when
     * public storage cannot be written.
     */
    public static String getSaveDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), SAVE_FOLDER);
        if (!(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            File own = null;
            if (ResourceHelper.getInstance().context != null) {
                own = ResourceHelper.getInstance().context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (own == null) {
                    own = new File(ResourceHelper.getInstance().context.getFilesDir(), "pictures");
                }
            }
            if (own != null && (own.isDirectory() || own.mkdirs())) {
                dir = own;
            }
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Writes the bitmap as a JPEG to path, replacing a file already there. False when the bitmap
     * is missing or recycled, or the file cannot be written.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (TextUtils.isEmpty(path) || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
