/*
 * Runs the compete-beauty flow the same way BeautyTestTask runs its test. Message 2001 supplies an
 * image file, which is checked, compressed, uploaded and sent to the competeBeauty API. Stages are
 * reported to host as events 2000 (local path), 2002 (progress), 2001 (result) and 2003 (failure).
 * Message 2002 saves a share bitmap, and an incoming 2003 or any resume can ask host for an
 * interstitial. Here uploadImage and requestInterstitial are private, and create and pause
 * handling comes unchanged from FaceTaskBase.
 */
package app.beauty;

import app.util.ResourceHelper;
import com.selrenix.face.R;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.selrenix.face.common.net.bean.CompeteBeautyResultBean;

import io.reactivex.observers.DisposableObserver;

import java.io.File;

import analytics.EventLogger;
import app.controller.CommandReceiver;
import app.controller.Controller;
import app.controller.NavigationStack;
import app.event.EventBundle;
import app.event.Message;
import app.faceshape.share.CompeteResultPage;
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

public class CompeteBeautyTask extends FaceTaskBase {
    /**
     * Lazily created singleton: getInstance fills it on the first call and returns the same object
     * afterwards.
     */
    public static Page mInstance = null;
    public static Page getInstance() {
        if(null == mInstance) {
            mInstance = new CompeteBeautyTask();
        }
        return mInstance;
    }

    @Override
    public String getName() {
        return "CompeteBeauty";
    }

    @Override
    public void onResume(CommandReceiver receiver, NavigationStack stack, Controller controller, EventBundle params, EventBundle result) {
        // Casts its stack and controller arguments to PageEvent and Page and forwards to the
        // page-level method, as FaceTaskBase does for create and pause.
        onResumePage(receiver, (PageEvent) stack, (Page) controller, params, result);
    }

    @Override
    public void onDestroy(CommandReceiver receiver, NavigationStack stack, Controller controller, EventBundle params, EventBundle result) {
        onDestroyPage(receiver, (PageEvent) stack, (Page) controller, params, result);
    }

    @Override
    public void onResumePage(CommandReceiver receiver, PageEvent pageEvent, Page page, EventBundle params, EventBundle result) {
        // The base resume sends 2 to the host before the navigation and the interstitial request.
        super.onResumePage(receiver, pageEvent, page, params, result);
        // Runs on every resume, so each resume of this page navigates to CompeteResultPage again.
        navigateTo(CompeteResultPage.class);
        requestInterstitial();
    }

    @Override
    public boolean onMessage(CommandReceiver receiver, PageEvent pageEvent, int event, EventBundle params, EventBundle result) {
        // After the cases below, the event always goes on to FaceTaskBase.onMessage, whose default
        // branch hands 2001-2003 to Page.onMessage and takes its return value.
        switch (event) {
            case 2001:
                // Key 1 must hold a File; null makes uploadImage return silently.
                uploadImage((File)params.get(1));
                break;
            case 2002:
                {
                    EventLogger.getInstance().logEvent("Click_Share_Compete_Beauty_Result");
                    // Key 6 holds the bitmap and key 7 an optional file name.
                    Bitmap bmp = (Bitmap) params.get(6);
                    String name = (String) params.get(7);
                    if(TextUtils.isEmpty(name)) {
                        name = "share";
                    }
                    // A null or empty name yields the save directory followed directly by
                    // share.jpg, with no separator added.
                    final String filepath = FileUtils.getSaveDir() + name + ".jpg";
                    // Success passes the path to scanMediaFile and shows share_saved with the path
                    // appended; failure shows only share_failed.
                    if(FileUtils.saveBitmap(filepath, bmp)) {
                        AppPrefs.getInstance().scanMediaFile(filepath);
                        postMessage(ResourceHelper.getInstance().getString(R.string.share_saved) + filepath);
                    } else {
                        postMessage(ResourceHelper.getInstance().getString(R.string.share_failed));
                    }
                }
                break;
            case 2003:
                // An incoming 2003 only runs the interstitial check and is separate from the
                // failure event 2003 sent to host.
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
        // close gets the receiver passed to this callback, after the base teardown.
        close(receiver);
    }

    /**
     * Returns once compression has been started; the rest happens in callbacks. Only the file name
     * is checked for a supported type.
     */
    private void uploadImage(File file) {
        if(null == file) {
            return;
        }
        if(FileUtils.isSupportedImage(file.getName())) {
            UploadManager.getInstance().compressFile(file, new UploadManager.FileCallback() {
                @Override
                public void onCompressed(File file) {
                    // file is the compressed file from UploadManager and shadows the parameter, so
                    // its path and extension are used from here on.
                    final String filepath = file.getPath();
                    final String extension = FileUtils.getExtension(file.getName());
                    // For example, extension jpg at time 1234 ms gives the device id followed by
                    // _1234.jpg as the remote name.
                    final String filename = AppPrefs.getInstance().getDeviceId() + "_" + System.currentTimeMillis() + "." + extension;
                    // Event 2000 with key 2 gives host the compressed file's local path before the
                    // upload starts.
                    if(null != getSaveListener(CompeteBeautyTask.this)) {
                        Message msg = Message.obtain();
                        msg.put(2, filepath);
                        getSaveTarget(CompeteBeautyTask.this).receive(2000, msg, null);
                        // The pooled message is released as soon as receive returns.
                        msg.release();
                    }
                    UploadManager.getInstance().uploadFile(filepath, filename, new UploadManager.UploadCallback() {
                        @Override
                        public void onSuccess(String filename) {
                            // The onSuccess filename shadows the generated name and is what
                            // competeBeauty receives. The request runs on the io scheduler, and
                            // results are observed on the Android main thread.
                            NetworkManager.getInstance().getApi().competeBeauty(filename)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new DisposableObserver() {
                                // A typed helper called from onNext, not an override; a null bean
                                // produces no text and no event.
                                public void onResult(CompeteBeautyResultBean bean) {
                                    if (null != bean) {
                                        if (bean.isOk()) {
                                            // Success sends 2001 with the response data under key
                                            // 5 and logs Beauty_Compete_Succeed, both only when
                                            // host is set.
                                            if (null != getResultListener(CompeteBeautyTask.this)) {
                                                EventLogger.getInstance().logEvent("Beauty_Compete_Succeed");
                                                Message msg = Message.obtain();
                                                msg.put(5, bean.getData());
                                                getResultTarget(CompeteBeautyTask.this).receive(2001, msg, null);
                                                msg.release();
                                            }
                                        } else if (bean.isNoFaceError()) {
                                            // no face error
                                            showNoFaceError(CompeteBeautyTask.this, ResourceHelper.getInstance().getString(R.string.err_no_face));
                                            // No-face and other non-ok results each post their own
                                            // text, then send 2003 with no message.
                                            if (null != getNoFaceListener(CompeteBeautyTask.this)) {
                                                getNoFaceTarget(CompeteBeautyTask.this).receive(2003, null, null);
                                            }
                                        } else {
                                            // recognize error
                                            showRecognizeError(CompeteBeautyTask.this, ResourceHelper.getInstance().getString(R.string.err_recognize));
                                            if (null != getFailListener(CompeteBeautyTask.this)) {
                                                getFailTarget(CompeteBeautyTask.this).receive(2003, null, null);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // request error
                                    showRequestError(CompeteBeautyTask.this, ResourceHelper.getInstance().getString(R.string.err_upload));
                                    // Network or server errors reuse err_upload and also end with
                                    // 2003.
                                    if (null != getErrorListener(CompeteBeautyTask.this)) {
                                        getErrorTarget(CompeteBeautyTask.this).receive(2003, null, null);
                                    }

                                }

                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onNext(Object o) {
                                    onResult((CompeteBeautyResultBean) o);
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            // upload error
                            showUploadError(CompeteBeautyTask.this, ResourceHelper.getInstance().getString(R.string.err_upload));
                            // An upload failure behaves like a request error: err_upload text,
                            // then 2003.
                            if (null != getUploadDoneListener(CompeteBeautyTask.this)) {
                                getUploadDoneTarget(CompeteBeautyTask.this).receive(2003, null, null);
                            }
                        }

                        @Override
                        public void onProgress(float progress) {
                            if (null != getProgressListener(CompeteBeautyTask.this)) {
                                Message msg = Message.obtain();
                                // Progress is multiplied by 0.9 before being sent as key 4 of
                                // event 2002; 1.0 arrives as 0.9.
                                msg.put(4, progress * .9f);
                                getProgressTarget(CompeteBeautyTask.this).receive(2002, msg, null);
                                msg.release();
                            }
                        }
                    });
                }

                // A compression failure only posts err_preparing and sends no 2003 to host.
                @Override
                public void onFailure() {
                    // preparing error
                    showPreparingError(CompeteBeautyTask.this, ResourceHelper.getInstance().getString(R.string.err_preparing));
                }
            });
        } else {
            postMessage(ResourceHelper.getInstance().getString(R.string.err_file_type));
        }
    }
    /**
     * In China the CN flag may send event 7, elsewhere the GP flag may send event 6. host must be
     * non-null here, since it is dereferenced directly.
     */
    private void requestInterstitial() {
        if (RegionChecker.isChina()) {
            if (AppInitializer.getInstance().shouldShowCnInterstitial()) {
                host.receive(7, null, null);
            }
        } else if (AppInitializer.getInstance().shouldShowGpInterstitial()) {
            host.receive(6, null, null);
        }
    }

    /**
     * Every get...Listener and get...Target helper below returns task.host, so each listener check
     * and its target refer to the same receiver.
     */
    public static CommandReceiver getFailListener(CompeteBeautyTask task) {
        return task.host;
    }
    public static CommandReceiver getFailTarget(CompeteBeautyTask task) {
        return task.host;
    }
    /**
     * Each show...Error helper posts the given text through task.postMessage.
     */
    public static void showRecognizeError(CompeteBeautyTask task, String msg) {
        task.postMessage(msg);
    }

    public static CommandReceiver getNoFaceListener(CompeteBeautyTask task) {
        return task.host;
    }
    public static CommandReceiver getNoFaceTarget(CompeteBeautyTask task) {
        return task.host;
    }
    public static void showNoFaceError(CompeteBeautyTask task, String msg) {
        task.postMessage(msg);
    }

    public static CommandReceiver getResultListener(CompeteBeautyTask task) {
        return task.host;
    }
    public static CommandReceiver getResultTarget(CompeteBeautyTask task) {
        return task.host;
    }
    public static void showPreparingError(CompeteBeautyTask task, String msg) {
        task.postMessage(msg);
    }

    public static CommandReceiver getUploadDoneListener(CompeteBeautyTask task) {
        return task.host;
    }
    public static CommandReceiver getUploadDoneTarget(CompeteBeautyTask task) {
        return task.host;
    }
    public static void showUploadError(CompeteBeautyTask task, String msg) {
        task.postMessage(msg);
    }

    public static CommandReceiver getProgressListener(CompeteBeautyTask task) {
        return task.host;
    }
    public static CommandReceiver getProgressTarget(CompeteBeautyTask task) {
        return task.host;
    }
    public static CommandReceiver getErrorListener(CompeteBeautyTask task) {
        return task.host;
    }
    public static CommandReceiver getErrorTarget(CompeteBeautyTask task) {
        return task.host;
    }

    public static void showRequestError(CompeteBeautyTask task, String msg) {
        task.postMessage(msg);
    }

    public static CommandReceiver getSaveListener(CompeteBeautyTask task) {
        return task.host;
    }

    public static CommandReceiver getSaveTarget(CompeteBeautyTask task) {
        return task.host;
    }
}
