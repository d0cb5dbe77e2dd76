package app.beauty;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.selrenix.face.common.net.bean.BeautyTestResultBean;

import java.io.File;

import analytics.EventLogger;
import app.controller.CommandReceiver;
import app.controller.Controller;
import app.controller.NavigationStack;
import event.EventBundle;
import event.Message;
import io.reactivex.observers.b_2;
import mainthread.MainScheduler;
import network.NetworkManager;
import page.Page;
import page.PageEvent;
import prefs.AppPrefs;
import res.StringIds;
import schedulers.IoScheduler;
import app.faceshape.share.ShareResultOverlayPage;
import startup.AppInitializer;
import text.StringProvider;
import upload.UploadManager;
import util.FileUtils;
import util.RegionChecker;

/**
 * 皮肤分析页
 */

public class SkinAnalyzePage extends FaceTaskBase {

    public static Page instance;

    public boolean saving = false;

    /**
     * Created lazily on first call; every later call returns this same page.
     */
    public static Page getInstance() {
        if (instance == null) {
            instance = new SkinAnalyzePage();
        }
        return instance;
    }

    /**
     * Same flow as the face shape page, but with skin analysis and BeautyTestResultBean. A null
     * file returns silently; an unsupported name posts a message only.
     */
    public final void saveAndAnalyze(File file) {
        if (file == null) {
            return;
        }
        String fileName = file.getName();
        if (!FileUtils.isSupportedImage(fileName)) {
            postMessage(StringProvider.getInstance().getString(StringIds.UNSUPPORTED_FORMAT));
            return;
        }
        UploadManager.getInstance().compressFile(file, new UploadManager.FileCallback() {
            @Override
            public void onFailure() {
                showSaveFailed(SkinAnalyzePage.this, StringProvider.getInstance().getString(StringIds.PREPARING_ERROR));
            }

            @Override
            public void onCompressed(File file) {
                final String filePath = file.getPath();
                String fileName = FileUtils.getExtension(file.getName());
                // The remote name is device id, "_", millis, ".", then the value from
                // getExtension. For example, "d1", 1000 and "png" give "d1_1000.png". Names
                // collide only within one millisecond on one device.
                final String remoteFileName = AppPrefs.getInstance().getDeviceId() + "_" + System.currentTimeMillis() + "." + fileName;

                if (getSaveListener(SkinAnalyzePage.this) != null) {
                    Message msg1 = Message.obtain();
                    // The path goes under key 2. The message is released once receive returns, so
                    // receivers must not hold it.
                    msg1.set(2, filePath);
                    getSaveListener(SkinAnalyzePage.this).receive(2000, msg1, null);
                    msg1.release();
                }
                UploadManager.getInstance().uploadFile(filePath, remoteFileName, new UploadManager.UploadCallback() {
                    @Override
                    public void onFailure() {
                        showUploadFailed(SkinAnalyzePage.this,
                                StringProvider.getInstance().getString(StringIds.UPLOAD_ERROR));
                        // Upload failure reports code 2003, the same code used by every other
                        // failure here.
                        if (getUploadSuccessListener(SkinAnalyzePage.this) != null)
                            getUploadSuccessListener(SkinAnalyzePage.this).receive(2003, null, null);
                    }

                    @Override
                    public void onProgress(float progress) {
                        if (getProgressListener(SkinAnalyzePage.this) != null) {
                            Message msg1 = Message.obtain();
                            // Progress is capped to 90% of the range. For example, 1.0 becomes
                            // 0.9. The analysis request adds none.
                            msg1.set(4, progress * 0.9f);
                            getProgressListener(SkinAnalyzePage.this).receive(2002, msg1, null);
                            msg1.release();
                        }
                    }

                    @Override
                    public void onSuccess(String fileUrl) {
                        // Work runs on the IO scheduler; results and errors arrive on the main
                        // thread for UI messages.
                        NetworkManager.getInstance().getService().skinAnalyze(fileUrl)
                                .subscribeOn(IoScheduler.io()).observeOn(MainScheduler.main())
                                .subscribe(new b_2() {
                                    public void handleResult(BeautyTestResultBean result) {
                                        // A null result produces no message and no event.
                                        if (result != null) {
                                            if (result.isOk()) {
                                                // The success log and result delivery both need a
                                                // host. The data goes under key 5.
                                                if (getResultListener(SkinAnalyzePage.this) != null) {
                                                    EventLogger.getInstance().logEvent("Skin_Analyze_Succeed");
                                                    Message msg = Message.obtain();
                                                    msg.set(5, result.getData());
                                                    getResultListener(SkinAnalyzePage.this).receive(2001, msg, null);
                                                    msg.release();
                                                }
                                            } else {
                                                // "No face" and other failures differ only in text;
                                                // both report 2003.
                                                if (result.isNoFaceError()) {
                                                    showNoFaceMessage(SkinAnalyzePage.this,
                                                            StringProvider.getInstance().getString(StringIds.NO_FACE_ERROR));
                                                    if (getNoFaceListener(SkinAnalyzePage.this) != null)
                                                        getNoFaceListener(SkinAnalyzePage.this).receive(2003, null, null);
                                                } else {
                                                    showAnalysisError(SkinAnalyzePage.this,
                                                            StringProvider.getInstance().getString(StringIds.RECOGNIZE_ERROR));
                                                    if (getErrorListener(SkinAnalyzePage.this) != null)
                                                        getErrorListener(SkinAnalyzePage.this).receive(2003, null, null);
                                                }
                                            }
                                        }

                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        // Request errors show the upload-error text.
                                        showAnalysisFailed(SkinAnalyzePage.this,
                                                StringProvider.getInstance().getString(StringIds.UPLOAD_ERROR));
                                        if (getAnalysisErrorListener(SkinAnalyzePage.this) != null)
                                            getAnalysisErrorListener(SkinAnalyzePage.this).receive(2003, null, null);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        // The service must emit only BeautyTestResultBean, or this
                                        // cast throws.
                                        handleResult((BeautyTestResultBean) o);
                                    }
                                });
                    }
                });
            }

        });
    }


    @Override
    public void onStart(CommandReceiver source, NavigationStack controller, Controller old, EventBundle bundle1, EventBundle bundle2) {
        // The casts require a PageEvent controller and a Page; otherwise they throw
        // ClassCastException.
        onResume(source, (PageEvent) controller, (Page) old, bundle1, bundle2);
    }

    @Override
    public void onStop(CommandReceiver source, NavigationStack controller, Controller old, EventBundle bundle1, EventBundle bundle2) {
        onPause(source, (PageEvent) controller, (Page) old, bundle1, bundle2);
    }

    @Override
    public void onEnter(CommandReceiver source, NavigationStack controller, Controller old, EventBundle bundle1, EventBundle bundle2) {
        onShow(source, (PageEvent) controller, (Page) old, bundle1, bundle2);
    }

    @Override
    public void onExit(CommandReceiver source, NavigationStack controller, Controller old, EventBundle bundle1, EventBundle bundle2) {
        onHide(source, (PageEvent) controller, (Page) old, bundle1, bundle2);
    }

    @Override
    public void onResume(CommandReceiver source, PageEvent controller, Page from, EventBundle bundle1, EventBundle bundle2) {
        super.onResume(source, controller, from, bundle1, bundle2);
    }

    @Override
    public void onPause(CommandReceiver source, PageEvent controller, Page goingTo, EventBundle bundle1, EventBundle bundle2) {
        super.onPause(source, controller, goingTo, bundle1, bundle2);
    }

    @Override
    public void onShow(CommandReceiver source, PageEvent controller, Page from, EventBundle bundle1, EventBundle bundle2) {
        super.onShow(source, controller, from, bundle1, bundle2);
        // The overlay share page opens before the share state is refreshed, on every show.
        navigateTo(ShareResultOverlayPage.class);
        refreshShareState();
    }

    @Override
    public void onHide(CommandReceiver source, PageEvent controller, Page goingTo, EventBundle bundle1, EventBundle bundle2) {
        super.onHide(source, controller, goingTo, bundle1, bundle2);
        // Closing follows the base hide.
        close(source);
    }

    @Override
    public String getPageName() {
        return "SkinAnalyze";
    }

    /**
     * In the CN region, sends host command 7 when the first check is true; elsewhere sends 6 when
     * the second is true; otherwise sends nothing.
     */
    private void refreshShareState() {
        if (RegionChecker.isCnRegion()) {
            if (AppInitializer.getInstance().shouldShowGpInterstitial()) {
                host.receive(7, null, null);
            }
        } else {
            if (AppInitializer.getInstance().shouldShowCnInterstitial()) {
                host.receive(6, null, null);
            }
        }
    }

    @Override
    public boolean handleEvent(CommandReceiver source, PageEvent controller, int code, EventBundle bundle1, EventBundle bundle2) {
        switch (code) {
            case 2001:
                // bundle1 must be non-null. A missing File under key 1 is ignored.
                File file = (File) bundle1.get(1);
                saveAndAnalyze(file);
                break;
            case 2002:
                EventLogger.getInstance().logEvent("Click_Share_Skin_Analyze_Result");
                Bitmap bitmap = (Bitmap) bundle1.get(6);
                String fileName = (String) bundle1.get(7);
                // A null or empty name becomes "share", so the path is the share directory plus
                // "share.jpg". Same names reuse one path.
                fileName = TextUtils.isEmpty(fileName) ? "share" : fileName;
                String filePath = FileUtils.getShareDir() + fileName + ".jpg";
                boolean result = FileUtils.saveBitmap(filePath, bitmap);
                if (result) {
                    AppPrefs.getInstance().scanMediaFile(filePath);
                    // The shown text is the prefix plus the full saved path.
                    postMessage(StringProvider.getInstance().getString(StringIds.SHARE_SAVED_PREFIX)+filePath);
                } else {
                    postMessage(StringProvider.getInstance().getString(StringIds.SHARE_SAVE_FAILED));
                }
                break;
            case 2003:
                refreshShareState();
                break;
        }
        // All codes also reach the base handler, whose result is returned.
        return super.handleEvent(source, controller, code, bundle1, bundle2);
    }

    /**
     * Every listener getter returns host, which may be null; callers check first.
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

    private static void showSaveFailed(SkinAnalyzePage page, String message) {
        page.postMessage(message);
    }

    private static CommandReceiver getUploadSuccessListener(SkinAnalyzePage page) {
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
