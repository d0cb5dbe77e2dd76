/*
 * Drives the beauty-test flow for a page. Message 2001 supplies an image file, which is checked,
 * compressed, uploaded and sent to the beautyTest API. Each stage reports back to host with
 * numbered events: 2000 carries the local path, 2002 progress, 2001 the result and 2003 a failure.
 * Message 2002 saves a share bitmap to disk, and an incoming 2003 or any resume can ask host for
 * an interstitial. The get...Listener and get...Target helpers at the bottom each return the
 * inherited host field, so every null check made through them tests host.
 */
package app.beauty;

import app.util.ResourceHelper;
import com.selrenix.face.R;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.selrenix.face.common.net.bean.BeautyTestResultBean;

import io.reactivex.observers.DisposableObserver;

import java.io.File;

import analytics.EventLogger;
import app.controller.CommandReceiver;
import app.controller.Controller;
import app.controller.NavigationStack;
import app.event.EventBundle;
import app.event.Message;
import app.faceshape.share.ResultPage;
import io.reactivex.android.schedulers.AndroidSchedulers;
import network.NetworkManager;
import app.page.Page;
import app.page.PageEvent;
import io.reactivex.schedulers.Schedulers;
import upload.UploadManager;
import util.FileUtils;
import region.RegionChecker;
import prefs.AppPrefs;
import startup.AppInitializer;

public class BeautyTestTask extends FaceTaskBase {
    /**
     * Lazily created singleton: getInstance fills it on the first call and returns the same object
     * on every later call.
     */
    public static Page mInstance = null;
    public static Page getInstance() {
        if(null == mInstance) {
            mInstance = new BeautyTestTask();
        }
        return mInstance;
    }

    @Override
    public String getName() {
        return "BeautyTest";
    }

    /**
     * Each controller-level lifecycle callback casts its stack and controller arguments to
     * PageEvent and Page and hands off to the matching page-level method, so real lifecycle work
     * belongs in the ...Page overrides.
     */
    @Override
    public void onCreate(CommandReceiver receiver, NavigationStack stack, Controller controller, EventBundle params, EventBundle result) {
        onCreatePage(receiver, (PageEvent) stack, (Page) controller, params, result);
    }

    @Override
    public void onPause(CommandReceiver receiver, NavigationStack stack, Controller controller, EventBundle params, EventBundle result) {
        onPausePage(receiver, (PageEvent) stack, (Page) controller, params, result);
    }

    @Override
    public void onResume(CommandReceiver receiver, NavigationStack stack, Controller controller, EventBundle params, EventBundle result) {
        onResumePage(receiver, (PageEvent) stack, (Page) controller, params, result);
    }

    @Override
    public void onDestroy(CommandReceiver receiver, NavigationStack stack, Controller controller, EventBundle params, EventBundle result) {
        onDestroyPage(receiver, (PageEvent) stack, (Page) controller, params, result);
    }

    @Override
    public void onCreatePage(CommandReceiver receiver, PageEvent pageEvent, Page page, EventBundle params, EventBundle result) {
        super.onCreatePage(receiver, pageEvent, page, params, result);
    }

    @Override
    public void onPausePage(CommandReceiver receiver, PageEvent pageEvent, Page page, EventBundle params, EventBundle result) {
        super.onPausePage(receiver, pageEvent, page, params, result);
    }

    @Override
    public void onResumePage(CommandReceiver receiver, PageEvent pageEvent, Page page, EventBundle params, EventBundle result) {
        // The base resume sends 2 to the host before this page navigates to ResultPage and sends
        // the interstitial request.
        super.onResumePage(receiver, pageEvent, page, params, result);
        // This runs on every resume, not only the first, so each resume of this page navigates to
        // ResultPage again.
        navigateTo(ResultPage.class);
        requestInterstitial();
    }

    @Override
    public boolean onMessage(CommandReceiver receiver, PageEvent pageEvent, int event, EventBundle params, EventBundle result) {
        // After the cases below, the event always continues to FaceTaskBase.onMessage, whose
        // default branch passes 2001-2003 on to Page.onMessage; that call decides the return
        // value.
        switch (event) {
            case 2001:
                // Key 1 must hold a File; a null value makes uploadImage return without any
                // message or event.
                uploadImage((File)params.get(1));
                break;
            case 2002:
                {
                    EventLogger.getInstance().logEvent("Click_Share_Beauty_Test_Result");
                    // Key 6 holds the bitmap to save and key 7 an optional file name.
                    Bitmap bmp = (Bitmap) params.get(6);
                    String name = (String) params.get(7);
                    if(TextUtils.isEmpty(name)) {
                        name = "share";
                    }
                    // With a null or empty name the path is the save directory followed directly
                    // by share.jpg; no separator is inserted between directory and name.
                    final String filepath = FileUtils.getSaveDir() + name + ".jpg";
                    // On success the path is passed to scanMediaFile and the toast shows the
                    // share_saved text with the path appended; on failure only share_failed is
                    // shown.
                    if(FileUtils.saveBitmap(filepath, bmp)) {
                        AppPrefs.getInstance().scanMediaFile(filepath);
                        postMessage(ResourceHelper.getInstance().getString(R.string.share_saved) + filepath);
                    } else {
                        postMessage(ResourceHelper.getInstance().getString(R.string.share_failed));
                    }
                }
                break;
            case 2003:
                // An incoming 2003 only triggers the interstitial check; it is separate from the
                // 2003 this class sends to host when a stage fails.
                requestInterstitial();
                break;
            default:
                break;
        }
        return super.onMessage(receiver, pageEvent, event, params, result);
    }


    @Override
    public void onDestroyPage(CommandReceiver receiver, PageEvent pageEvent, Page page, EventBundle params, EventBundle result) {
        super.onDestroyPage(receiver, pageEvent, page, params, result);
        // close receives the receiver passed to this callback, after the base teardown has run.
        close(receiver);
    }

    /**
     * Returns as soon as compression is started; every later stage runs in UploadManager callbacks
     * and the RxJava chain. The supported-type check looks only at the file name.
     */
    public final void uploadImage(File file) {
        if(null == file) {
            return;
        }
        if(FileUtils.isSupportedImage(file.getName())) {
            UploadManager.getInstance().compressFile(file, new UploadManager.FileCallback() {
                @Override
                public void onCompressed(File file) {
                    // Here file is the compressed file handed back by UploadManager, shadowing the
                    // original parameter, so its path and extension are what get uploaded.
                    final String filepath = file.getPath();
                    final String extension = FileUtils.getExtension(file.getName());
                    // The remote name is device id, underscore, current time in milliseconds, dot,
                    // extension; for example extension png at time 1234 gives the device id
                    // followed by _1234.png.
                    final String filename = AppPrefs.getInstance().getDeviceId() + "_" + System.currentTimeMillis() + "." + extension;
                    // Event 2000 tells host the local path of the compressed file, under key 2,
                    // before the upload begins.
                    if(null != getSaveListener(BeautyTestTask.this)) {
                        Message msg = Message.obtain();
                        msg.put(2, filepath);
                        getSaveTarget(BeautyTestTask.this).receive(2000, msg, null);
                        // The pooled message is released right after receive returns, so it lives
                        // only for the duration of that call.
                        msg.release();
                    }
                    UploadManager.getInstance().uploadFile(filepath, filename, new UploadManager.UploadCallback() {
                        @Override
                        public void onSuccess(String filename) {
                            // The filename parameter of onSuccess shadows the generated name and
                            // is the one sent to the API. The request runs on the io scheduler and
                            // its callbacks arrive on the Android main thread, so onResult and
                            // onError can post UI messages directly.
                            NetworkManager.getInstance().getApi().beautyTest(filename)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new DisposableObserver() {
                                // Not an override but a typed helper that onNext calls after
                                // casting. A null bean is ignored entirely: no text and no event
                                // to host.
                                public void onResult(BeautyTestResultBean bean) {
                                    if (null != bean) {
                                        // Success sends event 2001 with the response data under
                                        // key 5, and the Beauty_Test_Succeed event is logged only
                                        // when host is set.
                                        if (bean.isOk()) {
                                            if (null != getResultListener(BeautyTestTask.this)) {
                                                EventLogger.getInstance().logEvent("Beauty_Test_Succeed");
                                                Message msg = Message.obtain();
                                                msg.put(5, bean.getData());
                                                getResultTarget(BeautyTestTask.this).receive(2001, msg, null);
                                                msg.release();
                                            }
                                        } else if (bean.isNoFaceError()) {
                                            // no face error
                                            showNoFaceError(BeautyTestTask.this, ResourceHelper.getInstance().getString(R.string.err_no_face));
                                            // Both the no-face case and any other non-ok result
                                            // show their own text and then send the shared failure
                                            // event 2003 with no message.
                                            if (null != getNoFaceListener(BeautyTestTask.this)) {
                                                getNoFaceTarget(BeautyTestTask.this).receive(2003, null, null);
                                            }
                                        } else {
                                            // recognize error
                                            showRecognizeError(BeautyTestTask.this, ResourceHelper.getInstance().getString(R.string.err_recognize));
                                            if (null != getFailListener(BeautyTestTask.this)) {
                                                getFailTarget(BeautyTestTask.this).receive(2003, null, null);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // request error
                                    showRequestError(BeautyTestTask.this, ResourceHelper.getInstance().getString(R.string.err_upload));
                                    // A network or server error reuses the err_upload text and
                                    // also ends with event 2003 to host.
                                    if (null != getErrorListener(BeautyTestTask.this)) {
                                        getErrorTarget(BeautyTestTask.this).receive(2003, null, null);
                                    }

                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onNext(Object o) {
                                    // Casts each emitted item and routes it through onResult.
                                    onResult((BeautyTestResultBean) o);
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            // upload error
                            showUploadError(BeautyTestTask.this, ResourceHelper.getInstance().getString(R.string.err_upload));
                            // An upload failure shows err_upload and sends event 2003, exactly as
                            // a request error does.
                            if (null != getUploadDoneListener(BeautyTestTask.this)) {
                                getUploadDoneTarget(BeautyTestTask.this).receive(2003, null, null);
                            }
                        }

                        @Override
                        public void onProgress(float progress) {
                            if (null != getProgressListener(BeautyTestTask.this)) {
                                Message msg = Message.obtain();
                                // Progress is scaled by 0.9 before being sent as key 4 of event
                                // 2002; for example 0.5 is sent as 0.45 and 1.0 as 0.9.
                                msg.put(4, progress * .9f);
                                getProgressTarget(BeautyTestTask.this).receive(2002, msg, null);
                                msg.release();
                            }
                        }
                    });
                }

                // A compression failure only posts err_preparing; unlike the later failure paths
                // it sends no 2003 to host.
                @Override
                public void onFailure() {
                    // preparing error
                    showPreparingError(BeautyTestTask.this, ResourceHelper.getInstance().getString(R.string.err_preparing));
                }
            });
        } else {
            postMessage(ResourceHelper.getInstance().getString(R.string.err_file_type));
        }
    }
    /**
     * host must be set, since it is used without a null check. When isChina is true,
     * shouldShowCnInterstitial gates event 7. Otherwise shouldShowGpInterstitial gates event 6.
     */
    public final void requestInterstitial() {
        if (RegionChecker.isChina()) {
            if (AppInitializer.getInstance().shouldShowCnInterstitial()) {
                host.receive(7, null, null);
            }
        } else if (AppInitializer.getInstance().shouldShowGpInterstitial()) {
            host.receive(6, null, null);
        }
    }

    /**
     * Every get...Listener and get...Target helper below returns task.host, so the listener null
     * check and the target used after it are always the same receiver.
     */
    public static CommandReceiver getFailListener(BeautyTestTask task) {
        return task.host;
    }
    public static CommandReceiver getFailTarget(BeautyTestTask task) {
        return task.host;
    }
    /**
     * The show...Error helpers differ only in name; each posts the given text through
     * task.postMessage.
     */
    public static void showRecognizeError(BeautyTestTask task, String msg) {
        task.postMessage(msg);
    }

    public static CommandReceiver getNoFaceListener(BeautyTestTask task) {
        return task.host;
    }
    public static CommandReceiver getNoFaceTarget(BeautyTestTask task) {
        return task.host;
    }
    public static void showNoFaceError(BeautyTestTask task, String msg) {
        task.postMessage(msg);
    }

    public static CommandReceiver getResultListener(BeautyTestTask task) {
        return task.host;
    }
    public static CommandReceiver getResultTarget(BeautyTestTask task) {
        return task.host;
    }
    public static void showPreparingError(BeautyTestTask task, String msg) {
        task.postMessage(msg);
    }

    public static CommandReceiver getUploadDoneListener(BeautyTestTask task) {
        return task.host;
    }
    public static CommandReceiver getUploadDoneTarget(BeautyTestTask task) {
        return task.host;
    }
    public static void showUploadError(BeautyTestTask task, String msg) {
        task.postMessage(msg);
    }

    public static CommandReceiver getProgressListener(BeautyTestTask task) {
        return task.host;
    }
    public static CommandReceiver getProgressTarget(BeautyTestTask task) {
        return task.host;
    }
    public static CommandReceiver getErrorListener(BeautyTestTask task) {
        return task.host;
    }
    public static CommandReceiver getErrorTarget(BeautyTestTask task) {
        return task.host;
    }

    public static void showRequestError(BeautyTestTask task, String msg) {
        task.postMessage(msg);
    }

    public static CommandReceiver getSaveListener(BeautyTestTask task) {
        return task.host;
    }

    public static CommandReceiver getSaveTarget(BeautyTestTask task) {
        return task.host;
    }
}
