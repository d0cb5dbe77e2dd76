/*
 * Lazily created singleton that converts dp and sp to whole pixels and looks up strings, drawables
 * and colours through the application context that init stores.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * The app's one resource helper: dp and sp to pixels, strings, drawables and colours from the
 * application's resources. AppInitializer gives it the application in init.
 */
public class ResourceHelper {
    public static ResourceHelper instance;

    /**
     * Null until init runs, so any lookup before then throws NullPointerException.
     */
    public Context context;

    public static synchronized ResourceHelper getInstance() {
        if (instance == null) {
            instance = new ResourceHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeping the application context rather than the caller's means the singleton holds no
        // Activity.
        this.context = context.getApplicationContext();
    }

    public int dp(float value) {
        // Rounded to the nearest pixel: 10 dp at density 1.5 is 15 px, and 3 dp at 1.5 gives 4.5,
        // which rounds to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()));
    }

    public int sp(float value) {
        // The user's font scale also applies, so 14 sp at a scaled density of 3 gives 42 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics()));
    }

    public String getString(int id) {
        return context.getString(id);
    }

    public Drawable getDrawable(int id) {
        return context.getDrawable(id);
    }

    public int getColor(int id) {
        return context.getColor(id);
    }
}
