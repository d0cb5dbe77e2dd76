// STAND-IN: not the Alibaba push SDK. A local stand-in with only the members the app calls
// (startup/AppInitializer.java), because the SDK is not served here.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

/**
 * Keeps the config of init and hands out the one CloudPushService of the process.
 */
public class PushServiceFactory {
    public static PushInitConfig config;
    private static CloudPushService service;

    public static void init(PushInitConfig initConfig) {
        config = initConfig;
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) {
            service = new CloudPushService();
        }
        return service;
    }
}
