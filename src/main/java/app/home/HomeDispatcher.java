/*
 * Routes numeric codes for the home activity's layout. Page open and close codes push or pop
 * SwipeBackPage screens through contentView and the HomeHelper pool, and -1 goes back. -2 goes to
 * a FeedbackHelper created on demand, and 3000–3003 show helpers from a HelperFactory. Any other
 * code goes to the top screen, and receive reports whether it was handled.
 */
package app.home;

import android.app.Activity;

import app.ui.ContainerView;
import app.ui.ContentLayout;
import app.ui.SwipeBackPage;
import app.event.EventBundle;
import feedback.FeedbackHelper;
import app.controller.ActivityLayout;
import tools.NavUtil;

public class HomeDispatcher extends ActivityLayout {
    /**
     * Field initializers run after the superclass constructor, so activity here is whatever
     * ActivityLayout set.
     */
    public HomeHelper homeHelper = new HomeHelper(activity, this);
    public FeedbackHelper feedbackHelper;

    /**
     * Built in the constructor with this dispatcher as the layout, so every helper shares the same
     * activity and layout.
     */
    public HelperFactory helperHolder;

    public HomeDispatcher(Activity activity, HomeController controller) {
        super(activity, controller);
        helperHolder = new HelperFactory(activity, this);
    }

    @Override
    public ContainerView createRoot() {
        return new ContainerView(activity, delegate);
    }

    @Override
    public ContentLayout createContent() {
        return new ContentLayout(activity, this);
    }

    /**
     * handled starts as true, so each listed case counts as handled even when it does nothing,
     * such as -5 with a null event. Only -1 and the default case can return false.
     */
    @Override
    public boolean receive(int code, EventBundle event, EventBundle result) {
        boolean handled = true;
        switch (code) {
            // 打开页面：-14 为页面类，-16 为是否带滑动效果
            case -5:
                if (event == null) {
                    break;
                }
                if (event.contains(-14)) {
                    Class<?> cls = (Class<?>) event.get(-14);
                    Boolean haveSliding = (Boolean) event.get(-16);

                    // The pool supplies the page for the requested class. Pushing it before
                    // onMessage means the page is already on the screen stack when it receives the
                    // -5 bundle.
                    SwipeBackPage content = (SwipeBackPage) homeHelper.getController(cls, haveSliding);

                    contentView.pushScreen(content);
                    content.onMessage(code, event, result);
                }
                break;
            // 关闭顶部页面：-15 为是否真正移除
            case -6:
                // This case needs a non-null event and a screen on top. The top page gets -6 while
                // still on the stack, then the pool releases it with the -15 flag, and only after
                // that is it removed.
                SwipeBackPage current = (SwipeBackPage) contentView.peekScreen();
                current.onMessage(code, event, result);
                Boolean truelyRemove = (Boolean) event.get(-15);
                homeHelper.release(current, truelyRemove);
                contentView.removeScreen(current);
                break;
            case -1:
                // The result is whatever NavUtil.goBack reports for the content view.
                handled = NavUtil.goBack(contentView);
                break;
            case -2:
                getFeedbackHelper().onMessage(code, event, result);
                break;
            case 3001:
                helperHolder.getNav().show();
                break;
            case 3002:
                helperHolder.getCache().show();
                break;
            case 3003:
                helperHolder.getDialog().show();
                break;
            case 3000:
                helperHolder.getBridge().show();
                break;
            default:
                handled = false;
                if (contentView != null && contentView.peekScreen() != null) {
                    handled = ((SwipeBackPage) contentView.peekScreen()).onMessage(code, event, result);
                }
                break;
        }
        return handled;
    }

    public FeedbackHelper getFeedbackHelper() {
        // Created on the first -2 message and reused after that.
        if (feedbackHelper == null) {
            feedbackHelper = new FeedbackHelper(activity);
        }
        return feedbackHelper;
    }
}
