/*
 * Main menu page that turns button codes either into pages pushed on the navigation stack or into
 * codes forwarded to the host, and keeps one flag for a requested exit. Each resume opens
 * SettingsPage with the incoming bundle, checks the agreement and fetches config. Code 3003 sets
 * exitRequested, and a later -9 turns it into host code 2 once.
 */
package app.beauty;

import android.view.KeyEvent;

import com.selrenix.face.common.net.bean.GetConfigResultBean;

import analytics.EventLogger;
import app.callback.ArgCallback;
import app.callback.Callback;
import app.controller.CommandReceiver;
import app.controller.Controller;
import app.controller.NavigationStack;
import app.event.EventBundle;
import app.ui.menu.SettingsPage;
import app.page.Page;
import app.page.PageEvent;
import startup.AppInitializer;
import region.RegionChecker;

/**
 * 主页
 */
public class MainPage extends Page {

    /**
     * Lazily created shared page, filled by the first getInstance call.
     */
    public static MainPage instance;

    public static MainPage getInstance() {
        if (instance == null) {
            instance = new MainPage();
        }
        return instance;
    }

    /**
     * 是否需要请求退出
     */
    public boolean exitRequested = false;

    /**
     * Casts the controller to PageEvent and delegates, so a controller of another type throws
     * ClassCastException.
     */
    @Override
    public boolean handleKey(CommandReceiver source, NavigationStack controller, KeyEvent event) {
        return handleKeyEvent(source, (PageEvent) controller, event);
    }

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
        // The agreement check reruns only when returning from NavigationPage or
        // HelpPage.
        if (from instanceof NavigationPage) {
            showAgreementIfPending();
        } else if (from instanceof HelpPage)
            showAgreementIfPending();
    }

    @Override
    public boolean handleKeyEvent(CommandReceiver source, PageEvent controller, KeyEvent event) {
        // Only the release of the back key is handled. -1 goes to the source first, and 1 is sent
        // only when that returns false; either way the event is consumed, while every other key
        // returns false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            boolean result = source.receive(-1, null, null);
            if (!result) {
                source.receive(1, null, null);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPausePage(CommandReceiver source, PageEvent controller, Page goingTo, EventBundle bundle1, EventBundle bundle2) {
        super.onPausePage(source, controller, goingTo, bundle1, bundle2);
    }

    @Override
    public void onResumePage(CommandReceiver source, PageEvent controller, Page from, EventBundle bundle1, EventBundle bundle2) {
        // Runs on every resume, not only the first: SettingsPage opens first, then the agreement
        // check, then the config fetch.
        super.onResumePage(source, controller, from, bundle1, bundle2);
        navigateTo(SettingsPage.class, bundle1);
        showAgreementIfPending();
        loadConfig();
    }

    @Override
    public void onDestroyPage(CommandReceiver source, PageEvent controller, Page goingTo, EventBundle bundle1, EventBundle bundle2) {
        super.onDestroyPage(source, controller, goingTo, bundle1, bundle2);
    }

    @Override
    public String getName() {
        return "Main";
    }

    /**
     * Codes that return true skip super.onMessage. 1000, 1004, 1006, 1007 and unknown codes break
     * instead, so they still reach the base handler.
     */
    @Override
    public boolean onMessage(CommandReceiver source, PageEvent controller, int code, EventBundle bundle1, EventBundle bundle2) {
        switch (code) {
            case -9:
                // Only 3003 sets exitRequested. -9 sends 2 and clears the flag, so a second -9
                // sends nothing but is still consumed.
                if (exitRequested) {
                    host.receive(2, null, null);
                    exitRequested = false;
                }
                return true;
            case 1000:
                controller.push(BeautyTestTask.getInstance(), null, null);
                break;
            case 1001:
                // Codes 1001, 1002, 1003 and 1008 log an event and forward the host code written
                // in each case, which is not always the incoming number.
                EventLogger.getInstance().logEvent("Click_Recommend_Us_Button");
                host.receive(1002, null, null);
                return true;
            case 1002:
                EventLogger.getInstance().logEvent("Click_Comment_Us_Button");
                host.receive(1001, null, null);
                return true;
            case 1003:
                EventLogger.getInstance().logEvent("Click_Check_Update_Button");
                host.receive(1003, null, null);
                return true;
            case 1004:
                controller.push(SkinAnalyzePage.getInstance(), null, null);
                break;
            case 1005:
                stack.push(HelpPage.getInstance(), null, null);
                return true;
            case 1006:
                controller.push(CompeteBeautyTask.getInstance(), null, null);
                break;
            case 1007:
                controller.push(FaceShapeAnalysisPage.getInstance(), null, null);
                break;
            case 1008:
                EventLogger.getInstance().logEvent("Click_Feedback_Button");
                host.receive(1004, null, null);
                return true;
            case 1009:
                stack.push(NavigationPage.getInstance(), null, null);
                return true;
            case 3010:
                controller.push(HelpPage.getInstance(), null, null);
                return true;
            case 3011:
                controller.push(NavigationPage.getInstance(), null, null);
                return true;
            case 2:
                host.receive(3000, null, null);
                return true;
            case 1:
                host.receive(3001, null, null);
                return true;
            // The flag is set before 3 goes to the host, so it is already true while the host
            // handles that code.
            case 3003:
                exitRequested = true;
                host.receive(3, null, null);
                return true;
            case 3005:
                host.receive(2, null, null);
                return true;
            // Consumed with no action so the base handler never sees them (-1 would leave).
            case -1:
            case 3002:
            case 3004:
                return true;
            default:
                break;
        }
        return super.onMessage(source, controller, code, bundle1, bundle2);
    }

    /**
     * 加载配置参数
     */
    public final void loadConfig() {
        // The result callback casts its argument to GetConfigResultBean.Data and throws
        // ClassCastException for any other type; the second, no-argument callback does nothing.
        AppInitializer.getInstance().fetchConfig(new ArgCallback() {
            public void handleConfig(GetConfigResultBean.Data data) {

            }

            @Override
            public void call(Object result) {
                handleConfig((GetConfigResultBean.Data) result);
            }
        }, new Callback() {
            @Override
            public void call() {
                //nothing
            }
        });
    }

    /**
     * Returns at once in China. Elsewhere 3003 goes to the host only while isAgreementPending is
     * true, so repeated calls from resume and from returning pages can each send it.
     */
    public final void showAgreementIfPending() {
        if (RegionChecker.isChina())
            return;
        if (AppInitializer.getInstance().isAgreementPending()) {
            host.receive(3003, null, null);
        }
    }
}
