// STAND-IN: not the Alibaba push SDK. A local stand-in with only the members the app calls
// (startup/AppInitializer.java), because the SDK is not served here.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * The push channel. register gives this device an id, a random UUID made once and kept in the
 * stand-in's own preferences file ("push_stand_in"), then calls onSuccess at once; getDeviceId
 * returns that id ("" before register).
 */
public class CloudPushService {
    public static final String TAG = "CloudPushService";
    public static final String PREFS = "push_stand_in";

    public String deviceId = "";
    public int logLevel = 0;
    public boolean registered = false;

    public void setLogLevel(int level) {
        this.logLevel = level;
    }

    public void register(Context context, CommonCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        deviceId = id;
        registered = true;
        Log.i(TAG, "stand-in push registered, device id " + id);
        if (callback != null) {
            callback.onSuccess("stand-in push registered");
        }
    }

    public String getDeviceId() {
        return deviceId;
    }
}
