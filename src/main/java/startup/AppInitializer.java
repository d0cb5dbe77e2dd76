/*
 * Starts the app's modules and services when an Application is attached, then answers questions
 * from the server config cached in AppPrefs: whether the comment guide may appear and whether an
 * interstitial ad should show. attach initializes the other singletons, including handing AppPrefs
 * its context, before region-specific setup reads preferences. In China the notification channel,
 * push and ads start at once; elsewhere the channel, push and feedback start only if the agreement
 * dialog is already recorded as shown. fetchConfig stores the config as JSON, which each check
 * parses again per call, and the two interstitial checks share one counter.
 */
package startup;

import app.util.ResourceHelper;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import app.callback.ArgCallback;
import app.callback.Callback;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushInitConfig;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.selrenix.face.common.net.bean.GetConfigResultBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import ads.AdManager;
import notification.NotificationChannelHelper;
import region.RegionChecker;
import io.reactivex.schedulers.Schedulers;
import json.JsonParser;
import prefs.AppPrefs;
import version.VersionManager;
import network.NetworkManager;
import modules.ModuleS;
import modulea.ModuleA;

public class AppInitializer {
    public static AppInitializer instance;

    public Application application;
    /**
     * Kept only in memory, unlike the stored count and opt-out flag, so a new process starts with
     * it false.
     */
    public boolean commentGuideShown = false;
    /**
     * -1 means no interstitial has been decided yet, so the first eligible check shows one;
     * afterwards it counts the checks skipped since the last showing.
     */
    public int interstitialCounter = -1;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    /**
     * The order matters: initModules gives AppPrefs its context, which initForRegion needs to read
     * the agreement flag.
     */
    public void attach(Application app) {
        application = app;
        initModules();
        initForRegion();
    }

    public final void initModules() {
        VersionManager.getInstance().init(application);
        ModuleA.getInstance().init(application);
        ResourceHelper.getInstance().init(application);
        NetworkManager.getInstance().init(application);
        ModuleS.getInstance().init(application);
        AppPrefs.getInstance().setContext(application);
    }

    public void initForRegion() {
        if (RegionChecker.isChina()) {
            createNotificationChannel();
            initPush(application);
            AdManager.getInstance().initAds(application);
        } else {
            // While the agreement is pending, this call starts none of the three services.
            if (!isAgreementPending()) {
                createNotificationChannel();
                initPush(application);
                initFeedback();
            }
        }
    }

    public final void initFeedback() {
        FeedbackAPI.init(application, "YOUR_APP_KEY", "YOUR_APP_SECRET");
    }

    public final void createNotificationChannel() {
        // Notification channels exist only from API 26; below that nothing is created and
        // notifications need no channel.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = "1";
            String channelName = "notification channel";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            String description = "notification description";
            NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = NotificationChannelHelper.create(channelId, channelName, importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            manager.createNotificationChannel(channel);
        }
    }

    public final void initPush(Application app) {
        PushInitConfig config = new PushInitConfig.Builder()
                .application(app)
                .appKey("YOUR_APP_KEY")
                .appSecret("YOUR_APP_SECRET")
                .build();
        PushServiceFactory.init(config);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.setLogLevel(2);
        // Registration finishes asynchronously, and the device id is stored only in onSuccess, so
        // until then, or after a failure, AppPrefs returns the empty string for it.
        pushService.register(app, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                AppPrefs.getInstance().setDeviceId(pushService.getDeviceId());
                Log.i("PPP", "init cloudchannel success");
                Log.i("PPP", "response:" + response);
                Log.i("PPP", "DeviceId:" + pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e("PPP", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    /**
     * Parses the cached JSON again on every call, so a config saved by fetchConfig is seen at
     * once; the callers treat a null result as no config.
     */
    public final GetConfigResultBean.Data getConfigData() {
        String configJson = AppPrefs.getInstance().getConfig();
        return JsonParser.getInstance().fromJson(
                configJson, GetConfigResultBean.Data.class);
    }

    public boolean isCnCommentGuideOpen() {
        GetConfigResultBean.Data config = getConfigData();
        if (config != null) {
            GetConfigResultBean.Data.CnAdConfig cnConfig = config.getCnAdConfig();
            // Defaults to open: the result is false only when the CN section exists and
            // commentGuideOpen is not 1, so a value of 0 or 2 closes the guide, while a missing
            // config or section leaves it open.
            if (cnConfig != null && cnConfig.getCommentGuideOpen() != 1) {
                return false;
            }
        }
        return true;
    }

    public boolean isGpCommentGuideOpen() {
        GetConfigResultBean.Data config = getConfigData();
        if (config != null) {
            GetConfigResultBean.Data.GpAdConfig gpConfig = config.getGpAdConfig();
            // Same rule as the CN check, applied to the GP section.
            if (gpConfig != null && gpConfig.getCommentGuideOpen() != 1) {
                return false;
            }
        }
        return true;
    }

    public boolean isAgreementPending() {
        boolean shown = AppPrefs.getInstance().isAgreementDialogShown();
        // A fresh install reads the default false and so stays pending until setAgreementAccepted
        // stores true.
        return shown ? false : true;
    }

    public void setAgreementAccepted() {
        AppPrefs.getInstance().setAgreementDialogShown(true);
    }

    public boolean isCnVersionEligible() {
        GetConfigResultBean.Data config = getConfigData();
        if (config != null) {
            GetConfigResultBean.Data.CnAdConfig cnConfig = config.getCnAdConfig();
            if (cnConfig != null) {
                int currentVersion = VersionManager.getInstance().getVersionCode();
                int maxVersion = cnConfig.getEffectHighestVersionCode();
                // The limit is inclusive: with a highest version code of 12, build 12 qualifies
                // and build 13 does not. A missing config or CN section gives false, the reverse
                // of the comment-guide default.
                return currentVersion <= maxVersion;
            }
        }
        return false;
    }

    public boolean isGpVersionEligible() {
        GetConfigResultBean.Data config = getConfigData();
        if (config != null) {
            GetConfigResultBean.Data.GpAdConfig gpConfig = config.getGpAdConfig();
            if (gpConfig != null) {
                int currentVersion = VersionManager.getInstance().getVersionCode();
                int maxVersion = gpConfig.getEffectHighestVersionCode();
                // Same inclusive limit as the CN check, read from the GP section.
                return currentVersion <= maxVersion;
            }
        }
        return false;
    }

    public boolean shouldShowCnInterstitial() {
        GetConfigResultBean.Data config = getConfigData();
        if (config != null) {
            GetConfigResultBean.Data.CnAdConfig cnConfig = config.getCnAdConfig();
            if (cnConfig != null) {
                int currentVersion = VersionManager.getInstance().getVersionCode();
                int maxVersion = cnConfig.getEffectHighestVersionCode();
                if (currentVersion <= maxVersion) {
                    // The first eligible call shows at once and starts counting from 0.
                    if (interstitialCounter == -1) {
                        interstitialCounter = 0;
                        return true;
                    }
                    int interval = cnConfig.getInterstitialIntervalCount();
                    // The ad shows after interval skipped calls. With interval 2 the sequence from
                    // 0 is skip (1), skip (2), show (0), so every third call shows, and an
                    // interval of 0 or less shows every time. Calls that fail the version check
                    // leave the counter untouched.
                    if (interstitialCounter < interval) {
                        interstitialCounter = interstitialCounter + 1;
                        return false;
                    }
                    interstitialCounter = 0;
                    return true;
                }
            }
        }
        return false;
    }

    public boolean shouldShowGpInterstitial() {
        GetConfigResultBean.Data config = getConfigData();
        if (config != null) {
            GetConfigResultBean.Data.GpAdConfig gpConfig = config.getGpAdConfig();
            if (gpConfig != null) {
                int currentVersion = VersionManager.getInstance().getVersionCode();
                int maxVersion = gpConfig.getEffectHighestVersionCode();
                if (currentVersion <= maxVersion) {
                    // interstitialCounter is shared with the CN check, so calls to both advance a
                    // single count; only the interval comes from the GP section.
                    if (interstitialCounter == -1) {
                        interstitialCounter = 0;
                        return true;
                    }
                    int interval = gpConfig.getInterstitialIntervalCount();
                    if (interstitialCounter < interval) {
                        interstitialCounter = interstitialCounter + 1;
                        return false;
                    }
                    interstitialCounter = 0;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Blocked for the rest of the process once recordCommentGuideShown runs, and permanently
     * once markCommentGuideShown sets the flag. It is also blocked after three recorded
     * showings: stored counts 0 to 2 allow it.
     */
    public boolean canShowCommentGuide() {
        if (commentGuideShown) {
            return false;
        }
        // The opt-out flag is stored, so it holds across launches; only the value 1 blocks, and
        // any other value falls through to the count.
        int flag = AppPrefs.getInstance().getGoCommentFlag();
        if (flag == 1) {
            return false;
        }
        int showCount = AppPrefs.getInstance().getGoCommentDialogCount();
        return showCount < 3;
    }

    /**
     * The count persists across launches. commentGuideShown clears only through
     * resetCommentGuideShown or a new process.
     */
    public void recordCommentGuideShown() {
        commentGuideShown = true;
        int count = AppPrefs.getInstance().getGoCommentDialogCount();
        // The stored count is what canShowCommentGuide compares with 3, so counts go 0 to 1, 1 to
        // 2, then 2 to 3, and the third call blocks later showings.
        AppPrefs.getInstance().setGoCommentDialogCount(count + 1);
    }

    public void resetCommentGuideShown() {
        commentGuideShown = false;
    }

    public void markCommentGuideShown() {
        // Unlike recordCommentGuideShown, this leaves the in-memory flag and the count alone and
        // blocks only through the stored flag.
        AppPrefs.getInstance().setGoCommentFlag(1);
    }

    public void fetchConfig(ArgCallback success, Callback failure) {
        // The request runs on an io thread, and the observer's callbacks run on the main thread.
        NetworkManager.getInstance().getApi()
                .getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A network or parsing error also reports failure and leaves the
                        // previously cached config in place.
                        failure.call();
                    }

                    @Override
                    public void onNext(Object value) {
                        GetConfigResultBean result = (GetConfigResultBean) value;
                        // Success needs a non-null, ok response carrying data. The data is cached
                        // before success is called, so config checks made inside that callback
                        // already see it.
                        if (result != null && result.isOk() && result.getData() != null) {
                            AppPrefs.getInstance().setConfig(
                                    JsonParser.getInstance().toJson(result.getData()));
                            success.call(result.getData());
                        } else {
                            // A rejected response also keeps the old cached config.
                            failure.call();
                        }
                    }
                });
    }

    public void refreshCnEligibility() {
        isCnVersionEligible();
    }

    /**
     * Only the CN version check gates this. The interstitial counter is not consulted.
     */
    public void showInterstitial() {
        if (isCnVersionEligible()) {
            AdManager.getInstance().showInterstitial();
        }
    }
}
