/*
 * Shows placeholder ads through one shared AdManager that getInstance creates on first use.
 * initAds must run first: it stores the Application and registers lifecycle callbacks that keep a
 * weak reference to the activity most recently created, started or resumed. showAd passes a
 * caller's activity and showInterstitial passes the tracked one, and both go to showPlaceholder.
 * showPlaceholder uses a dialog when the activity is live, a toast on the application when initAds
 * has run, and otherwise only logs. Before initAds the tracked reference is empty and application
 * is null, so showInterstitial then only writes a log line.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the ad SDK side (ads are not rebuilt). An interstitial or a showAd call shows a
 * plain placeholder dialog with the word "广告" and a close button; with no activity to show it
 * on, a toast with "广告" instead. shownCount counts every placeholder shown.
 */
public class AdManager {
    public static final String TAG = "AdManager";
    public static final String AD_TEXT = "广告";

    /**
     * Public and static; getInstance fills it on first call and returns it afterwards.
     */
    public static AdManager instance;

    public Application application;
    public boolean initialized = false;
    /** Placeholders shown so far (dialogs and toasts). */
    public int shownCount = 0;
    /** The last placeholder dialog, or null when none was shown as a dialog. */
    public Dialog lastDialog;
    /** The activity in front, tracked from initAds on, for showInterstitial. */
    public WeakReference<Activity> currentActivity = new WeakReference<>(null);

    /**
     * Synchronized so that two threads calling at once cannot each see null and create two
     * managers.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Keeps the application and follows which activity is in front, so that showInterstitial,
     * which gets no activity, has one to show on. A second call does nothing.
     */
    public void initAds(Application app) {
        // A second call returns before registering another set of callbacks, so the first
        // Application stays in use even if a different one is passed.
        if (initialized) {
            return;
        }
        initialized = true;
        application = app;
        // Created, started and resumed each replace the reference, so the activity that reached
        // any of these last becomes the target; paused and stopped leave it unchanged.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the tracked one, so destroying a
                // background activity keeps the front one; the weak reference also lets an
                // untracked activity be collected.
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
        Log.i(TAG, "ads initialised (placeholder)");
    }

    /**
     * The placeholder ad on the given activity.
     */
    public void showAd(Activity activity) {
        showPlaceholder(activity);
    }

    /**
     * The placeholder interstitial on the activity in front.
     */
    public void showInterstitial() {
        showPlaceholder(currentActivity.get());
    }

    public final void showPlaceholder(Activity activity) {
        // A dialog needs a live activity window, so a null, finishing or destroyed activity falls
        // through to the toast branch.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            final Dialog dialog = new Dialog(activity);
            dialog.setTitle(AD_TEXT);
            dialog.setContentView(createContent(activity, dialog));
            dialog.show();
            // Holds a strong reference to the dialog, and through its context to the activity,
            // until a later dialog replaces it.
            lastDialog = dialog;
            // Dialogs and toasts both count; the log-only branch does not.
            shownCount++;
            Log.i(TAG, "placeholder ad shown as a dialog");
        } else if (application != null) {
            // The application context is used because no usable activity exists; a toast needs no
            // activity window.
            Toast.makeText(application, AD_TEXT, Toast.LENGTH_SHORT).show();
            shownCount++;
            Log.i(TAG, "placeholder ad shown as a toast");
        } else {
            Log.i(TAG, "no activity to show the placeholder ad on");
        }
    }

    private View createContent(Context context, final Dialog dialog) {
        // Sizes are dp times density: at density 2.0 the padding is 48 px and the text box 480 by
        // 320 px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.LTGRAY);
        int pad = (int) (24 * density);
        layout.setPadding(pad, pad, pad, pad);

        TextView text = new TextView(context);
        text.setText(AD_TEXT);
        text.setTextSize(28);
        text.setTextColor(Color.DKGRAY);
        text.setGravity(Gravity.CENTER);
        layout.addView(text, new LinearLayout.LayoutParams((int) (240 * density), (int) (160 * density)));

        Button close = new Button(context);
        close.setText("关闭");
        // The listener captures the dialog passed in, so it dismisses the dialog this content was
        // built for, not lastDialog.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
