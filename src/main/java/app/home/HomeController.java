/*
 * Runs the home activity: it supplies a HomeNavigator and a HomeDispatcher and turns numeric
 * command codes into actions such as closing, sharing, update checks, store and feedback screens,
 * and picking a gallery image to forward. receive answers codes from the activity side and hands
 * codes it does not know to the dispatcher layout. dispatch first tries handleResultCode and then
 * the page on top of the navigator. Text notices go through showMessage as code -2 to the layout,
 * and RegionChecker decides between store, share-text, comment-guide and startup paths.
 */
package app.home;

import app.util.ResourceHelper;
import com.selrenix.face.R;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.valvilio.base.activity.BaseActivity;
import com.selrenix.face.common.net.bean.GetUpdateInfoResultBean;

import ads.AdManager;
import analytics.EventLogger;
import app.beauty.MainPage;
import io.reactivex.schedulers.Schedulers;
import app.event.EventBundle;
import app.event.Message;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.controller.ActivityDelegate;
import app.controller.ActivityLayout;
import app.page.Page;
import app.page.PageEvent;
import network.NetworkManager;
import startup.AppInitializer;
import ads.AdViewFactory;
import version.VersionManager;
import region.RegionChecker;
import util.UriUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class HomeController extends ActivityDelegate {

    /**
     * Filled by getSelectorStyle on its first call and reused on every later gallery opening.
     * Setting it to null makes the next call build a new style.
     */
    public PictureSelectorStyle selectorStyle;

    public HomeController(BaseActivity activity) {
        super(activity);
    }

    /**
     * The returned navigator is kept in the navigator field; loadData and dispatch hand it on as
     * a PageEvent.
     */
    @Override
    public PageEvent createNavigator() {
        return new HomeNavigator(this);
    }

    @Override
    public ActivityLayout createLayout() {
        // receive sends codes it does not handle to the object built here, and showMessage sends
        // -2 to it.
        return new HomeDispatcher(activity, this);
    }

    /**
     * Each case returns true except the forwarded ones, whose result comes from the layout. Codes
     * 2 and 3 reach the activity without their bundles.
     */
    @Override
    public boolean receive(int code, EventBundle event, EventBundle result) {
        switch (code) {
            // 关闭当前页面
            case 4:
                activity.finish();
                return true;

            // 交给 Activity 处理
            case 2:
                activity.receive(code, null, null);
                return true;

            case 3:
                activity.receive(code, null, null);
                return true;

            case 1003:
                checkUpdate();
                return true;

            // 不做任何处理，仅视为已处理
            case 6:
                return true;

            case 7:
                AdManager.getInstance().showAd(activity);
                return true;

            case 1001:
                openStore();
                return true;

            case 1004:
                openFeedback();
                return true;

            case 1002:
                shareText();
                return true;

            // 分享图片，参数 2 为图片地址
            case 5:
                // For this code the event must be non-null. The address is read from key 2 and
                // parsed as a Uri by shareImage.
                shareImage((String) event.get(2));
                return true;

            // 返回键触发退出：按条件显示评价引导，否则退出
            case 1:
                // The region only picks which switch (CN or GP) enables the guide. Both branches
                // then ask canShowCommentGuide, and only a shown guide keeps the app open; every
                // other outcome ends in exitApp. Example: outside China with the GP switch on but
                // canShowCommentGuide false, the activity finishes.
                if (RegionChecker.isChina()) {
                    if (AppInitializer.getInstance().isCnCommentGuideOpen()) {
                        if (AppInitializer.getInstance().canShowCommentGuide()) {
                            // HomeDispatcher answers 3002 by showing the helper returned by
                            // HelperFactory.getCache().
                            layout.receive(3002, null, null);
                            // Recorded right after the guide is sent; exitApp clears it again
                            // through resetCommentGuideShown.
                            AppInitializer.getInstance().recordCommentGuideShown();
                        } else {
                            exitApp();
                        }
                    } else {
                        exitApp();
                    }
                } else {
                    if (AppInitializer.getInstance().isGpCommentGuideOpen()) {
                        if (AppInitializer.getInstance().canShowCommentGuide()) {
                            layout.receive(3002, null, null);
                            AppInitializer.getInstance().recordCommentGuideShown();
                        } else {
                            exitApp();
                        }
                    } else {
                        exitApp();
                    }
                }
                return true;

            // 提示消息交给分发器
            case -2:
                return layout.receive(code, event, result);

            default:
                // HomeDispatcher passes any code it does not list on to its top screen.
                return layout.receive(code, event, result);
        }
    }

    /**
     * Opens this package's store entry through a market: URI. If no app can start it,
     * market_failed is shown and no exception escapes.
     */
    public final void openMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            showMessage(ResourceHelper.getInstance().getString(R.string.market_failed));
        }
    }

    /**
     * Codes known to handleResultCode win over the page. Other codes go to the navigator's top
     * Page along with this controller and the navigator. With no page on top, an unhandled code
     * returns false.
     */
    @Override
    public boolean dispatch(int code, EventBundle event, EventBundle result) {
        boolean handled = handleResultCode(code, event, result);
        if (!handled) {
            if (navigator.top() != null) {
                return ((Page) navigator.top()).onMessage(this, (PageEvent) navigator, code, event, result);
            }
        }
        return handled;
    }

    /**
     * 处理照片选择结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call runs for every request code. Only CHOOSE_REQUEST is handled here, and any
        // result other than RESULT_OK shows cancelled.
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择的请求码
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // This path and the forResult callback in openGallery both end in handleSelection.
                List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                handleSelection(result);
            } else {
                showMessage(ResourceHelper.getInstance().getString(R.string.cancelled));
            }
        }
    }

    /**
     * Runs on every resume, so MainPage is shown again each time the activity returns to the
     * foreground with MainPage on top, not only at first start.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The region decides the last step: inside China AppInitializer shows an interstitial, and
        // elsewhere refreshCnEligibility runs instead.
        AdViewFactory.init(activity);
        loadData();
        if (RegionChecker.isChina()) {
            AppInitializer.getInstance().showInterstitial();
        } else {
            AppInitializer.getInstance().refreshCnEligibility();
        }
    }

    /**
     * 更新检查
     */
    public final void checkUpdate() {
        // The request runs on the io scheduler and its callbacks on the main thread, so
        // showMessage and openStore act from the main thread. A response that is null, not ok or
        // without data shows nothing at all; only an error from the stream shows
        // update_check_failed.
        NetworkManager.getInstance().getApi()
                .getUpdateInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<GetUpdateInfoResultBean>() {
                    @Override
                    public void onNext(GetUpdateInfoResultBean result) {
                        if (result != null && result.isOk() && result.getData() != null) {
                            int currentVersion = VersionManager.getInstance().getVersionCode();
                            int remoteVersion = result.getData().getNewVersionCode();
                            // Only a strictly higher remote code counts as an update. Example:
                            // local 12 and remote 13 opens the store; remote 12 shows
                            // already_latest.
                            if (remoteVersion > currentVersion) {
                                showMessage(ResourceHelper.getInstance().getString(R.string.update_available));
                                openStore();
                            } else {
                                showMessage(ResourceHelper.getInstance().getString(R.string.already_latest));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showMessage(ResourceHelper.getInstance().getString(R.string.update_check_failed));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The cast holds because createNavigator returns a HomeNavigator. The shown page is the shared
     * MainPage instance, passed with no bundles.
     */
    public final void loadData() {
        ((PageEvent) navigator).showPage(MainPage.getInstance(), null, null);
    }

    public final void shareText() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Starts from the default text and swaps in share_text_cn inside China. The chooser lets
        // the user pick the target app.
        String shareText = ResourceHelper.getInstance().getString(R.string.share_text_default);
        if (RegionChecker.isChina()) {
            shareText = ResourceHelper.getInstance().getString(R.string.share_text_cn);
        }
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.setType("text/plain");
        activity.startActivity(Intent.createChooser(intent, ResourceHelper.getInstance().getString(R.string.share_chooser_title)));
    }

    public final void shareImage(String uri) {
        Uri imageUri = Uri.parse(uri);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.setType("image/*");
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * 处理本控制器自身负责的命令码。
     */
    public final boolean handleResultCode(int code, EventBundle event, EventBundle result) {
        // Every code outside 2000 and 3006–3009 returns false, which lets dispatch pass it on to
        // the top page.
        boolean handled = false;
        switch (code) {
            case 2000:
                openGallery();
                handled = true;
                break;
            case 3006:
                // Both 3006 and 3007 mark the comment guide as shown. 3006 opens feedback only
                // outside China but shows feedback_tip in every region.
                AppInitializer.getInstance().markCommentGuideShown();
                if (!RegionChecker.isChina()) {
                    openFeedback();
                }
                showMessage(ResourceHelper.getInstance().getString(R.string.feedback_tip));
                handled = true;
                break;
            case 3007:
                openStore();
                AppInitializer.getInstance().markCommentGuideShown();
                handled = true;
                break;
            case 3008:
                exitApp();
                handled = true;
                break;
            case 3009:
                // The agreement flag is stored before initForRegion runs.
                AppInitializer.getInstance().setAgreementAccepted();
                AppInitializer.getInstance().initForRegion();
                handled = true;
                break;
        }
        return handled;
    }

    /**
     * Clears what recordCommentGuideShown stored before the activity finishes.
     */
    public final void exitApp() {
        AppInitializer.getInstance().resetCommentGuideShown();
        activity.finish();
    }

    public final void openStore() {
        // RegionChecker.isChina selects openGooglePlay, and any other region goes to openMarket.
        // Both catch a failed start and show their own message.
        if (RegionChecker.isChina()) {
            openGooglePlay();
        } else {
            openMarket();
        }
    }

    /**
     * setPackage limits the intent to the Play Store app. If that app is missing, startActivity
     * throws and google_play_failed is shown; no browser is opened.
     */
    public final void openGooglePlay() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        intent.setPackage("com.android.vending");
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            showMessage(ResourceHelper.getInstance().getString(R.string.google_play_failed));
        }
    }

    /**
     * 打开相册选择一张图片
     */
    public final void openGallery() {
        // Opens an image-only picker limited to one item, with a camera entry and a mask over
        // other items once that limit is reached. Styling comes from the cached getSelectorStyle
        // and image loading from GalleryImageLoader.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .isMaxSelectEnabledMask(true)
                .isDisplayCamera(true)
                .setSelectorUIStyle(getSelectorStyle())
                .setImageEngine(GalleryImageLoader.create())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        handleSelection(result);
                    }

                    @Override
                    public void onCancel() {
                        showMessage(ResourceHelper.getInstance().getString(R.string.cancelled));
                    }
                });
    }

    /**
     * 处理图片选择的结果
     */
    public final void handleSelection(List<LocalMedia> result) {
        // Only the first item is used; a null or empty list shows no_selection.
        if (result != null && result.size() > 0) {
            LocalMedia media = result.get(0);
            String path;
            // An item that is only cut uses the cut path, and any compressed item uses the
            // compress path. Everything else uses the original path. Example: isCut true with
            // isCompressed true takes getCompressPath, not getCutPath.
            if (media.isCut() && !media.isCompressed()) {
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                path = media.getCompressPath();
            } else {
                path = media.getPath();
            }
            File file;
            // Content-scheme paths go through UriUtil with the activity to obtain a File; plain
            // file paths become a File directly.
            if (PictureMimeType.isContent(path)) {
                Uri uri = Uri.parse(path);
                file = UriUtil.toFile(uri, activity);
            } else {
                file = new File(path);
            }
            // The file goes under key 1 with command 2001. The pooled message is released once
            // dispatch returns, so handlers must not keep it.
            Message params = Message.obtain();
            params.put(1, file);
            dispatch(2001, params, null);
            params.release();
        } else {
            showMessage(ResourceHelper.getInstance().getString(R.string.no_selection));
        }
    }

    public final void openFeedback() {
        // Opens FeedbackAPI's feedback screen. The two callables only log a success or failure
        // event and return null.
        FeedbackAPI.openFeedbackActivity(
                new Callable() {
                    @Override
                    public Object call() {
                        EventLogger.getInstance().logEvent("Open_Feedback_Succeed");
                        return null;
                    }
                }, new Callable() {
                    @Override
                    public Object call() {
                        EventLogger.getInstance().logEvent("Open_Feedback_Failure");
                        return null;
                    }
                });
    }

    public final PictureSelectorStyle getSelectorStyle() {
        if (selectorStyle != null) {
            // 已有缓存
            return selectorStyle;
        }

        // All colors are set once here. The value 0xffff4f8a is shared by the title bar, status
        // bar, selected preview text and selected item text.
        selectorStyle = new PictureSelectorStyle();
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setTitleBackgroundColor(0xffff4f8a);
        BottomNavBarStyle bottomStyle = new BottomNavBarStyle();
        bottomStyle.setBottomPreviewNormalTextColor(0xff9b9b9b);
        bottomStyle.setBottomPreviewSelectTextColor(0xffff4f8a);
        bottomStyle.setBottomNarBarBackgroundColor(0xffffffff);
        bottomStyle.setBottomEditorTextColor(0xff53575e);
        bottomStyle.setBottomOriginalTextColor(0xff53575e);
        SelectMainStyle mainStyle = new SelectMainStyle();
        mainStyle.setStatusBarColor(0xffff4f8a);
        mainStyle.setMainListBackgroundColor(0xffffffff);
        mainStyle.setSelectNormalTextColor(0xff9b9b9b);
        mainStyle.setSelectTextColor(0xffff4f8a);

        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomStyle);
        selectorStyle.setSelectMainStyle(mainStyle);
        return selectorStyle;
    }

    /**
     * The text goes under key -1 and is sent as code -2, which HomeDispatcher routes to
     * FeedbackHelper. The message is released once receive returns.
     */
    public final void showMessage(String text) {
        Message msg = Message.obtain();
        msg.put(-1, text);
        layout.receive(-2, msg, null);
        msg.release();
    }
}
