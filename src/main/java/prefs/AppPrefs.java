/*
 * Lazily created singleton that reads and writes a few values in the private SharedPreferences
 * file "face" and asks the media scanner to index a file. setContext must run before any other
 * instance method, because each one calls through context and would throw on null. Writes use
 * apply, which updates the in-memory values at once and saves to disk in the background.
 */
package prefs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppPrefs {
    public static AppPrefs instance;
    public Context context;

    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    public String getDeviceId() {
        // Returns the empty string when no id has been stored, as before push registration
        // succeeds.
        return context.getSharedPreferences("face", Context.MODE_PRIVATE)
                .getString("device_id", "");
    }

    public boolean isAgreementDialogShown() {
        return context.getSharedPreferences("face", Context.MODE_PRIVATE)
                .getBoolean("Is_Already_Show_Agreement_Verify_Dialog_New_Tag", false);
    }

    /**
     * Defaults to 0 when unset; AppInitializer treats only the value 1 as a permanent opt-out.
     */
    public int getGoCommentFlag() {
        return context.getSharedPreferences("face", Context.MODE_PRIVATE)
                .getInt("is_go_comment", 0);
    }

    public int getGoCommentDialogCount() {
        return context.getSharedPreferences("face", Context.MODE_PRIVATE)
                .getInt("show_go_comment_dialog_count", 0);
    }

    public String getConfig() {
        // An unset config reads as the empty string.
        return context.getSharedPreferences("face", Context.MODE_PRIVATE)
                .getString("config", "");
    }

    public void scanMediaFile(String path) {
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        mediaScanIntent.setData(Uri.parse("file://" + path));
        context.sendBroadcast(mediaScanIntent);
    }

    public void setGoCommentFlag(int value) {
        context.getSharedPreferences("face", Context.MODE_PRIVATE)
                .edit().putInt("is_go_comment", value).apply();
    }

    public void setGoCommentDialogCount(int count) {
        context.getSharedPreferences("face", Context.MODE_PRIVATE)
                .edit().putInt("show_go_comment_dialog_count", count).apply();
    }

    public void setConfig(String json) {
        context.getSharedPreferences("face", Context.MODE_PRIVATE)
                .edit().putString("config", json).apply();
    }

    public void setContext(Context ctx) {
        this.context = ctx;
    }

    public void setDeviceId(String id) {
        context.getSharedPreferences("face", Context.MODE_PRIVATE)
                .edit().putString("device_id", id).apply();
    }

    public void setAgreementDialogShown(boolean shown) {
        context.getSharedPreferences("face", Context.MODE_PRIVATE)
                .edit().putBoolean("Is_Already_Show_Agreement_Verify_Dialog_New_Tag", shown).apply();
    }
}
