/*
 * Runs the face shape analysis for one chosen image and saves shared results. A 2001 message
 * brings a File, which is checked by name, compressed, uploaded under a name built from device and
 * time, and then sent to the face shape API. Each stage reports to the page's host: 2000 carries
 * the local path, 2002 the scaled progress, 2001 the result data and 2003 a failure, and failures
 * also post a text. A 2002 message writes a shared bitmap to the save directory, and 2003 asks for
 * an interstitial. getInstance creates one shared instance lazily.
 */
package app.beauty;

import app.util.ResourceHelper;
import com.selrenix.face.R;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.selrenix.face.common.net.bean.FaceShapeAnalysisResultBean;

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
import app.faceshape.share.ShareResultPage;
import startup.AppInitializer;
import upload.UploadManager;
import util.FileUtils;
import region.RegionChecker;

/**
 * 脸型分析任务
 */

public class FaceShapeAnalysisPage extends FaceTaskBase {

    /**
     * Filled by the first getInstance call and returned unchanged by every later one.
     */
    public static Page instance;

    public static Page getInstance() {
        if (instance == null) {
            instance = new FaceShapeAnalysisPage();
        }
        return instance;
    }


    /**
     * A null file ends quietly, and a name that fails isSupportedImage ends with a posted message.
     * Otherwise the work goes on in the compress, upload and API callbacks, so this method returns
     * before any result exists.
     */
    private void saveAndAnalyze(File file) {
        if (file == null) {
            return;
        }
        String fileName = file.getName();
        if (!FileUtils.isSupportedImage(fileName)) {
            postMessage(ResourceHelper.getInstance().getString(R.string.unsupported_format));
            return;
        }
        // A compression failure only posts the preparing text; unlike the later failures it sends
        // no 2003 to the host.
        UploadManager.getInstance().compressFile(file, new UploadManager.FileCallback() {
            @Override
            public void onFailure() {
                showPreparingError(FaceShapeAnalysisPage.this,
                        ResourceHelper.getInstance().getString(R.string.preparing_error));
            }

            @Override
            public void onCompressed(File file) {
                final String filePath = file.getPath();
                String fileName = FileUtils.getExtension(file.getName());
                // The upload name joins the device id, an underscore, the current time in
                // milliseconds, a dot and what getExtension returned, which the local fileName
                // holds. For id "d1", time 1234 and extension "jpg" it gives "d1_1234.jpg".
                final String remoteFileName = AppPrefs.getInstance().getDeviceId() + "_" + System.currentTimeMillis() + "." + fileName;
                // The compressed file's local path goes to the host as code 2000 under key 2
                // before the upload starts, and the message is released as soon as receive
                // returns.
                if (getSaveListener(FaceShapeAnalysisPage.this) != null) {
                    Message msg1 = Message.obtain();
                    msg1.put(2, filePath);
                    getSaveListener(FaceShapeAnalysisPage.this).receive(2000, msg1, null);
                    msg1.release();
                }
                UploadManager.getInstance().uploadFile(filePath, remoteFileName, new UploadManager.UploadCallback() {
                    @Override
                    public void onFailure() {
                        // An upload failure posts the upload error text and then sends 2003 when a
                        // host is present.
                        showUploadFailed(FaceShapeAnalysisPage.this,
                                ResourceHelper.getInstance().getString(R.string.upload_error));
                        if (getUploadFailListener(FaceShapeAnalysisPage.this) != null)
                            getUploadFailListener(FaceShapeAnalysisPage.this).receive(2003, null, null);
                    }

                    @Override
                    public void onProgress(float progress) {
                        if (getProgressListener(FaceShapeAnalysisPage.this) != null) {
                            Message msg1 = Message.obtain();
                            // Progress is scaled by 0.9 before it is sent as code 2002 under key
                            // 4, so 0.5 arrives as 0.45 and a finished upload as 0.9 on the same
                            // scale.
                            msg1.put(4, progress * 0.9f);
                            getProgressListener(FaceShapeAnalysisPage.this).receive(2002, msg1, null);
                            msg1.release();
                        }
                    }

                    @Override
                    public void onSuccess(String fileUrl) {
                        // The API request is subscribed on the io scheduler and observed on the
                        // Android main thread, so the result handling and postMessage calls below
                        // run on the UI thread.
                        NetworkManager.getInstance().getApi().faceShapeAnalysis(fileUrl)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                                new DisposableObserver() {
                                    // A null result does nothing. An ok result is logged and its
                                    // data is sent as 2001 under key 5, both only while a host
                                    // exists. A no-face error and any other error each post their
                                    // own text and then send 2003.
                                    public void handleResult(FaceShapeAnalysisResultBean result) {
                                        if (result != null) {
                                            if (result.isOk()) {
                                                if (getResultListener(FaceShapeAnalysisPage.this) != null) {
                                                    EventLogger.getInstance().logEvent("Face_Shape_Analysis_Succeed");
                                                    Message msg = Message.obtain();
                                                    msg.put(5, result.getData());
                                                    getResultListener(FaceShapeAnalysisPage.this).receive(2001, msg, null);
                                                    msg.release();
                                                }
                                            } else {
                                                if (result.isNoFaceError()) {
                                                    showNoFaceMessage(FaceShapeAnalysisPage.this,
                                                            ResourceHelper.getInstance().getString(R.string.no_face_error));
                                                    if (getNoFaceListener(FaceShapeAnalysisPage.this) != null)
                                                        getNoFaceListener(FaceShapeAnalysisPage.this).receive(2003, null, null);
                                                } else {
                                                    showAnalysisError(FaceShapeAnalysisPage.this,
                                                            ResourceHelper.getInstance().getString(R.string.recognize_error));
                                                    if (getErrorListener(FaceShapeAnalysisPage.this) != null)
                                                        getErrorListener(FaceShapeAnalysisPage.this).receive(2003, null, null);
                                                }
                                            }
                                        }
                                    }

                                    // Any error from the API stream posts the upload error text,
                                    // not the recognize text, and sends 2003 like the other
                                    // failures.
                                    @Override
                                    public void onError(Throwable throwable) {
                                        showAnalysisFailed(FaceShapeAnalysisPage.this,
                                                ResourceHelper.getInstance().getString(R.string.upload_error));
                                        if (getAnalysisErrorListener(FaceShapeAnalysisPage.this) != null)
                                            getAnalysisErrorListener(FaceShapeAnalysisPage.this).receive(2003, null, null);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    // Each emitted item is cast to FaceShapeAnalysisResultBean, so
                                    // an item of another type throws ClassCastException here.
                                    @Override
                                    public void onNext(Object o) {
                                        handleResult((FaceShapeAnalysisResultBean) o);
                                    }
                                });
                    }
                });
            }

        });
    }


    /**
     * The generic lifecycle arguments are cast to PageEvent and Page before delegating, and
     * arguments of other types throw ClassCastException.
     */
    @Override
    public void onResume(CommandReceiver source, NavigationStack controller, Controller old, EventBundle bundle1, EventBundle bundle2) {
        onResumePage(source, (PageEvent) controller, (Page) old, bundle1, bundle2);
    }

    @Override
    public void onDestroy(CommandReceiver source, NavigationStack controller, Controller old, EventBundle bundle1, EventBundle bundle2) {
        onDestroyPage(source, (PageEvent) controller, (Page) old, bundle1, bundle2);
    }

    @Override
    public void onResumePage(CommandReceiver source, PageEvent controller, Page old, EventBundle bundle1, EventBundle bundle2) {
        super.onResumePage(source, controller, old, bundle1, bundle2);
        // The share page opens before the interstitial is requested, on every show.
        navigateTo(ShareResultPage.class);
        requestInterstitial();
    }

    /**
     * The base teardown runs first, and close then gets the same source that the lifecycle call
     * passed in.
     */
    @Override
    public void onDestroyPage(CommandReceiver source, PageEvent controller, Page anotherTask, EventBundle bundle1, EventBundle bundle2) {
        super.onDestroyPage(source, controller, anotherTask, bundle1, bundle2);
        close(source);
    }

    @Override
    public String getName() {
        return "FaceShapeAnalysis";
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
     * Handled codes still fall through to super.onMessage, whose value is returned, so the base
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
                EventLogger.getInstance().logEvent("Click_Share_Face_Shape_Analysis_Result");
                Bitmap bitmap = (Bitmap) bundle1.get(6);
                String fileName = (String) bundle1.get(7);
                // A null or empty name becomes "share", giving getSaveDir() + "share.jpg"; a name
                // "result" gives getSaveDir() + "result.jpg". The directory string is joined with
                // no separator added.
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
     * Every get...Listener helper returns the page's host, so all callbacks above report to one
     * receiver and skip reporting while host is null; every show... helper posts its text through
     * postMessage.
     */
    private static CommandReceiver getAnalysisErrorListener(FaceShapeAnalysisPage page) {
        return page.host;
    }

    private static CommandReceiver getProgressListener(FaceShapeAnalysisPage page) {
        return page.host;
    }

    private static CommandReceiver getUploadFailListener(FaceShapeAnalysisPage page) {
        return page.host;
    }

    private static void showPreparingError(FaceShapeAnalysisPage page, String message) {
        page.postMessage(message);
    }

    private static CommandReceiver getSaveListener(FaceShapeAnalysisPage page) {
        return page.host;
    }

    private static CommandReceiver getResultListener(FaceShapeAnalysisPage page) {
        return page.host;
    }

    private static void showNoFaceMessage(FaceShapeAnalysisPage page, String message) {
        page.postMessage(message);
    }

    private static CommandReceiver getErrorListener(FaceShapeAnalysisPage page) {
        return page.host;
    }

    private static void showAnalysisError(FaceShapeAnalysisPage page, String message) {
        page.postMessage(message);
    }

    private static CommandReceiver getNoFaceListener(FaceShapeAnalysisPage page) {
        return page.host;
    }

    private static void showUploadFailed(FaceShapeAnalysisPage page, String message) {
        page.postMessage(message);
    }

    private static void showAnalysisFailed(FaceShapeAnalysisPage page, String message) {
        page.postMessage(message);
    }
}
