/*
 * Runs skin analysis for one chosen image and saves shared results. A 2001 message brings a File,
 * which is checked by name, compressed, uploaded under a name built from device and time, and then
 * sent to the skin analysis API, whose answer is read as a BeautyTestResultBean. Each stage
 * reports to the page's host: 2000 carries the path, 2002 the scaled progress, 2001 the result
 * data and 2003 a failure. A 2002 message writes a shared bitmap to the save directory, and 2003
 * asks for an interstitial. getInstance creates one shared instance lazily.
 */
package app.beauty;

import app.util.ResourceHelper;
import com.selrenix.face.R;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.selrenix.face.common.net.bean.BeautyTestResultBean;

import java.io.File;

import analytics.EventLogger;
import app.controller.CommandReceiver;
import app.controller.Controller;
import app.controller.NavigationStack;
import app.event.EventBundle;
import app.event.Message;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import network.NetworkManager;
import app.page.Page;
import app.page.PageEvent;
import prefs.AppPrefs;
import io.reactivex.schedulers.Schedulers;
import app.faceshape.share.ShareResultOverlayPage;
import startup.AppInitializer;
import upload.UploadManager;
import util.FileUtils;
import region.RegionChecker;

/**
 * 皮肤分析页
 */

public class SkinAnalyzePage extends FaceTaskBase {

    /**
     * Filled by the first getInstance call and returned unchanged by every later one.
     */
    public static Page instance;

    public boolean saving = false;

    public static Page getInstance() {
        if (instance == null) {
            instance = new SkinAnalyzePage();
        }
        return instance;
    }

    /**
     * A null file ends quietly and an unsupported name ends with a posted message. Otherwise
     * compress, upload and the API call run through the nested callbacks, so this returns before
     * any result exists.
     */
    public final void saveAndAnalyze(File file) {
        if (file == null) {
            return;
        }
        String fileName = file.getName();
        if (!FileUtils.isSupportedImage(fileName)) {
            postMessage(ResourceHelper.getInstance().getString(R.string.unsupported_format));
            return;
        }
        UploadManager.getInstance().compressFile(file, new UploadManager.FileCallback() {
            @Override
            public void onFailure() {
                // A compression failure only posts the preparing text; no 2003 goes to the host
                // for it.
                showPreparingError(SkinAnalyzePage.this, ResourceHelper.getInstance().getString(R.string.preparing_error));
            }

            @Override
            public void onCompressed(File file) {
                final String filePath = file.getPath();
                String fileName = FileUtils.getExtension(file.getName());
                // The upload name joins the device id, an underscore, the current time in
                // milliseconds, a dot and what getExtension returned, which the local fileName
                // holds. For id "d1", time 1234 and "png" it is "d1_1234.png".
                final String remoteFileName = AppPrefs.getInstance().getDeviceId() + "_" + System.currentTimeMillis() + "." + fileName;

                // The local path goes to the host as code 2000 under key 2 before the upload
                // begins, and the message is released right after receive returns.
                if (getSaveListener(SkinAnalyzePage.this) != null) {
                    Message msg1 = Message.obtain();
                    msg1.put(2, filePath);
                    getSaveListener(SkinAnalyzePage.this).receive(2000, msg1, null);
                    msg1.release();
                }
                UploadManager.getInstance().uploadFile(filePath, remoteFileName, new UploadManager.UploadCallback() {
                    @Override
                    public void onFailure() {
                        // An upload failure posts the upload error text and then sends 2003 when a
                        // host is present.
                        showUploadFailed(SkinAnalyzePage.this,
                                ResourceHelper.getInstance().getString(R.string.upload_error));
                        if (getUploadFailListener(SkinAnalyzePage.this) != null)
                            getUploadFailListener(SkinAnalyzePage.this).receive(2003, null, null);
                    }

                    @Override
                    public void onProgress(float progress) {
                        if (getProgressListener(SkinAnalyzePage.this) != null) {
                            Message msg1 = Message.obtain();
                            // Progress is multiplied by 0.9 before it is sent as 2002 under key 4,
                            // so 0.2 arrives as 0.18 and a full upload as 0.9 on the same scale.
                            msg1.put(4, progress * 0.9f);
                            getProgressListener(SkinAnalyzePage.this).receive(2002, msg1, null);
                            msg1.release();
                        }
                    }

                    @Override
                    public void onSuccess(String fileUrl) {
                        // The request is subscribed on the io scheduler and observed on the
                        // Android main thread, so the handling below runs on the UI thread.
                        NetworkManager.getInstance().getApi().skinAnalyze(fileUrl)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DisposableObserver() {
                                    // A null result does nothing. An ok result is logged and its
                                    // data is sent as 2001 under key 5, both only while a host
                                    // exists. A no-face error and any other error each post their
                                    // own text and send 2003.
                                    public void handleResult(BeautyTestResultBean result) {
                                        if (result != null) {
                                            if (result.isOk()) {
                                                if (getResultListener(SkinAnalyzePage.this) != null) {
                                                    EventLogger.getInstance().logEvent("Skin_Analyze_Succeed");
                                                    Message msg = Message.obtain();
                                                    msg.put(5, result.getData());
                                                    getResultListener(SkinAnalyzePage.this).receive(2001, msg, null);
                                                    msg.release();
                                                }
                                            } else {
                                                if (result.isNoFaceError()) {
                                                    showNoFaceMessage(SkinAnalyzePage.this,
                                                            ResourceHelper.getInstance().getString(R.string.no_face_error));
                                                    if (getNoFaceListener(SkinAnalyzePage.this) != null)
                                                        getNoFaceListener(SkinAnalyzePage.this).receive(2003, null, null);
                                                } else {
                                                    showAnalysisError(SkinAnalyzePage.this,
                                                            ResourceHelper.getInstance().getString(R.string.recognize_error));
                                                    if (getErrorListener(SkinAnalyzePage.this) != null)
                                                        getErrorListener(SkinAnalyzePage.this).receive(2003, null, null);
                                                }
                                            }
                                        }

                                    }

                                    // Any error from the API stream posts the upload error text
                                    // and sends 2003, the same host code as the other failures.
                                    @Override
                                    public void onError(Throwable throwable) {
                                        showAnalysisFailed(SkinAnalyzePage.this,
                                                ResourceHelper.getInstance().getString(R.string.upload_error));
                                        if (getAnalysisErrorListener(SkinAnalyzePage.this) != null)
                                            getAnalysisErrorListener(SkinAnalyzePage.this).receive(2003, null, null);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        // Each emitted item is cast to BeautyTestResultBean, so an
                                        // item of another type throws ClassCastException here.
                                        handleResult((BeautyTestResultBean) o);
                                    }
                                });
                    }
                });
            }

        });
    }


    /**
     * Each lifecycle override casts its arguments to PageEvent and Page before delegating, so
     * other types throw ClassCastException.
     */
    @Override
    public void onCreate(CommandReceiver source, NavigationStack controller, Controller old, EventBundle bundle1, EventBundle bundle2) {
        onCreatePage(source, (PageEvent) controller, (Page) old, bundle1, bundle2);
    }

    @Override
    public void onPause(CommandReceiver source, NavigationStack controller, Controller old, EventBundle bundle1, EventBundle bundle2) {
        onPausePage(source, (PageEvent) controller, (Page) old, bundle1, bundle2);
    }

    @Override
    public void onResume(CommandReceiver source, NavigationStack controller, Controller old, EventBundle bundle1, EventBundle bundle2) {
        onResumePage(source, (PageEvent) controller, (Page) old, bundle1, bundle2);
    }

    @Override
    public void onDestroy(CommandReceiver source, NavigationStack controller, Controller old, EventBundle bundle1, EventBundle bundle2) {
        onDestroyPage(source, (PageEvent) controller, (Page) old, bundle1, bundle2);
    }

    @Override
    public void onCreatePage(CommandReceiver source, PageEvent controller, Page from, EventBundle bundle1, EventBundle bundle2) {
        super.onCreatePage(source, controller, from, bundle1, bundle2);
    }

    @Override
    public void onPausePage(CommandReceiver source, PageEvent controller, Page goingTo, EventBundle bundle1, EventBundle bundle2) {
        super.onPausePage(source, controller, goingTo, bundle1, bundle2);
    }

    @Override
    public void onResumePage(CommandReceiver source, PageEvent controller, Page from, EventBundle bundle1, EventBundle bundle2) {
        super.onResumePage(source, controller, from, bundle1, bundle2);
        // The overlay share page opens before the interstitial is requested, on every show.
        navigateTo(ShareResultOverlayPage.class);
        requestInterstitial();
    }

    /**
     * The base teardown runs first, and close then gets the source passed to this call.
     */
    @Override
    public void onDestroyPage(CommandReceiver source, PageEvent controller, Page goingTo, EventBundle bundle1, EventBundle bundle2) {
        super.onDestroyPage(source, controller, goingTo, bundle1, bundle2);
        close(source);
    }

    @Override
    public String getName() {
        return "SkinAnalyze";
    }

    /**
     * The region picks the gate. In China shouldShowCnInterstitial decides and code 7 goes to the
     * host; elsewhere shouldShowGpInterstitial decides and code 6 goes. When the gate is false
     * nothing is sent.
     */
    private void requestInterstitial() {
        if (RegionChecker.isChina()) {
            if (AppInitializer.getInstance().shouldShowCnInterstitial()) {
                host.receive(7, null, null);
            }
        } else {
            if (AppInitializer.getInstance().shouldShowGpInterstitial()) {
                host.receive(6, null, null);
            }
        }
    }

    /**
     * Handled codes still fall through to super.onMessage and its value is returned, so the base
     * class also sees 2001, 2002 and 2003.
     */
    @Override
    public boolean onMessage(CommandReceiver source, PageEvent controller, int code, EventBundle bundle1, EventBundle bundle2) {
        switch (code) {
            case 2001:
                // Key 1 must hold a File or nothing; a missing value reaches saveAndAnalyze as
                // null and is dropped there.
                File file = (File) bundle1.get(1);
                saveAndAnalyze(file);
                break;
            case 2002:
                EventLogger.getInstance().logEvent("Click_Share_Skin_Analyze_Result");
                Bitmap bitmap = (Bitmap) bundle1.get(6);
                String fileName = (String) bundle1.get(7);
                // A null or empty name becomes "share", giving getSaveDir() + "share.jpg", and a
                // name "skin" gives getSaveDir() + "skin.jpg". No separator is added between the
                // directory and the name.
                fileName = TextUtils.isEmpty(fileName) ? "share" : fileName;
                String filePath = FileUtils.getSaveDir() + fileName + ".jpg";
                boolean result = FileUtils.saveBitmap(filePath, bitmap);
                // On success the path goes to scanMediaFile and is shown after the saved prefix;
                // on failure only the failure text is posted.
                if (result) {
                    AppPrefs.getInstance().scanMediaFile(filePath);
                    postMessage(ResourceHelper.getInstance().getString(R.string.share_saved_prefix)+filePath);
                } else {
                    postMessage(ResourceHelper.getInstance().getString(R.string.share_save_failed));
                }
                break;
            case 2003:
                requestInterstitial();
                break;
        }
        return super.onMessage(source, controller, code, bundle1, bundle2);
    }

    /**
     * Every get...Listener helper returns the page's host, so all stages report to one receiver
     * and skip reporting while host is null; every show... helper posts its text through
     * postMessage.
     */
    private static CommandReceiver getErrorListener(SkinAnalyzePage page) {
        return page.host;
    }

    private static void showNoFaceMessage(SkinAnalyzePage page, String message) {
        page.postMessage(message);
    }

    private static CommandReceiver getNoFaceListener(SkinAnalyzePage page) {
        return page.host;
    }

    private static CommandReceiver getResultListener(SkinAnalyzePage page) {
        return page.host;
    }

    private static void showAnalysisError(SkinAnalyzePage page, String message) {
        page.postMessage(message);
    }

    private static CommandReceiver getSaveListener(SkinAnalyzePage page) {
        return page.host;
    }

    private static void showPreparingError(SkinAnalyzePage page, String message) {
        page.postMessage(message);
    }

    private static CommandReceiver getUploadFailListener(SkinAnalyzePage page) {
        return page.host;
    }

    private static void showUploadFailed(SkinAnalyzePage page, String message) {
        page.postMessage(message);
    }

    private static CommandReceiver getProgressListener(SkinAnalyzePage page) {
        return page.host;
    }

    private static void showAnalysisFailed(SkinAnalyzePage page, String message) {
        page.postMessage(message);
    }

    private static CommandReceiver getAnalysisErrorListener(SkinAnalyzePage page) {
        return page.host;
    }
}
