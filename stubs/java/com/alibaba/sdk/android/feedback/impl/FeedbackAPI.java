// STAND-IN: not the Alibaba feedback SDK. A local stand-in with only the members the app calls
// (startup/AppInitializer.java, app/home/HomeController.java), because the SDK is not served
// here.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import java.util.concurrent.Callable;

/**
 * init records that the feedback service started; openFeedbackActivity then stands for the
 * feedback screen with a plain toast ("意见反馈") and calls its success callable, or calls its
 * failure callable when init has not run.
 */
public class FeedbackAPI {
    public static final String TAG = "FeedbackAPI";
    public static final String SCREEN_TEXT = "意见反馈";

    public static boolean initialized = false;
    public static Application application;
    /** How many times openFeedbackActivity succeeded. */
    public static int openCount = 0;

    public static void init(Application app, String appKey, String appSecret) {
        application = app;
        initialized = true;
        Log.i(TAG, "stand-in feedback initialised");
    }

    public static void openFeedbackActivity(Callable success, Callable failure) {
        Callable callable;
        if (initialized) {
            openCount++;
            Log.i(TAG, "stand-in feedback screen opened");
            if (application != null) {
                Toast.makeText(application, SCREEN_TEXT, Toast.LENGTH_SHORT).show();
            }
            callable = success;
        } else {
            Log.i(TAG, "stand-in feedback not initialised");
            callable = failure;
        }
        if (callable != null) {
            try {
                callable.call();
            } catch (Exception e) {
                Log.e(TAG, "feedback callable threw", e);
            }
        }
    }
}
