/*
 * Builds placeholder banner views and measures the status bar, both from any Context without
 * needing init first. The only state is the public initialized flag, which init sets and nothing
 * here reads. createView returns a view already carrying MATCH_PARENT width and a fixed pixel
 * height, so a parent that keeps given layout params shows it full width.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner views (ads are not rebuilt): a banner is a plain placeholder,
 * a box with the word "广告" on the given background colour. Also the status bar height the
 * screens pad their tops by.
 */
public class AdViewFactory {
    /** Banner height in dp. */
    public static final int BANNER_HEIGHT_DP = 50;

    /** True once init ran (HomeController calls it on every resume). */
    public static boolean initialized = false;

    /**
     * The ad SDK's banner setup; the placeholder banners need nothing from the activity.
     */
    public static void init(Activity host) {
        // Only sets the flag; the host activity is neither used nor kept, so repeated calls are
        // harmless.
        initialized = true;
    }

    /**
     * A full-width placeholder banner with the given background colour.
     */
    public static View createView(Context context, int color) {
        // Height is BANNER_HEIGHT_DP times density: 50 dp at density 3.0 gives 150 px.
        float density = context.getResources().getDisplayMetrics().density;
        TextView banner = new TextView(context);
        banner.setText(AdManager.AD_TEXT);
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.GRAY);
        banner.setTextSize(14);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // The border is one pixel per density unit, truncated, with a floor of 1 so a density
        // below 1 still draws it; at 2.75 the cast gives 2.
        background.setStroke(Math.max(1, (int) density), Color.LTGRAY);
        banner.setBackground(background);
        banner.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (BANNER_HEIGHT_DP * density)));
        return banner;
    }

    /**
     * The system status bar height in pixels, or 24dp when the system does not name one.
     */
    public static int getStatusBarHeight(Context context) {
        // Looks the platform dimension up by name; an id of 0 means not found, and the fallback is
        // computed instead: 24 dp at density 2.0 gives 48 px.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return (int) (24 * context.getResources().getDisplayMetrics().density);
    }
}
