// STAND-IN: not the Alibaba push SDK. A local stand-in with only the members the app calls
// (startup/AppInitializer.java), because the SDK is not served here.
package com.alibaba.sdk.android.push;

/**
 * Result of a push call such as register.
 */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
