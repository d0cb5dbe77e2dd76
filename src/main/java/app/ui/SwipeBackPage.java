/*
 * Abstract swipe-back screen that builds its own view tree in the constructor. A full-size frame
 * holds a vertical body, made of an optional header, an optional 46dp action bar and a content
 * container that takes the remaining height, with a hidden full-screen overlay on top. Subclasses
 * supply the action bar, container and content through abstract factory methods, which run during
 * construction before onBeforeInit and onAfterInit. Swipe start, swipe end and the back button
 * become dispatcher calls with fixed codes, and the lifecycle callbacks are left empty for
 * subclasses.
 */
package app.ui;

import app.util.ResourceHelper;
import com.selrenix.face.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.controller.CommandDispatcher;

import h3.ActionBarParams;

import app.view.Screen;


import ads.AdViewFactory;


public abstract class SwipeBackPage extends Screen implements Screen.SwipeBackListener, ActionBarParams {

    public View headerView;

    public ViewGroup contentContainer;
    public FrameLayout overlayLayout;    //全屏浮层

    public FrameLayout rootLayout;
    public LinearLayout bodyLayout;

    public SwipeBackPage(Context context, CommandDispatcher eventHandler) {
        super(context, eventHandler);
        // The layout is built before either hook, so both can rely on these fields being set; the
        // factory methods, however, run while the subclass's own fields are still uninitialized.
        this.initLayout();

        this.onBeforeInit();
        // The page registers itself as the swipe listener before the gesture is enabled.
        this.setSwipeBackListener(this);
        this.setSwipeBackEnable(true);
        this.onAfterInit();
    }

    private void initLayout() {
        final Context context = this.getContext();

        rootLayout = new FrameLayout(context);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The overlay is created here but added last, so it is drawn over the body.
        overlayLayout = this.createOverlay();

        bodyLayout = new LinearLayout(context);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        bodyLayout.setBackgroundColor(ResourceHelper.getInstance().getColor(R.color.background));
        bodyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        headerView = this.createHeader();
        // actionBar is inherited rather than declared here, and getMainActionBar casts it back.
        actionBar = this.createActionBar();
        contentContainer = this.createContainer();
        // The return value of createContent is discarded, so a subclass must attach any content
        // itself.
        this.createContent();

        // Each child is optional: a factory that returns null simply leaves its slot out, and the
        // order below fixes header, then action bar, then container from top to bottom.
        if (headerView != null) {
            bodyLayout.addView(headerView);
        }
        if (actionBar != null) {
            final int height = ResourceHelper.getInstance().dp(46);
            bodyLayout.addView(actionBar);
            // The params are set after addView and replace any the bar already had, so in this
            // body the bar is always 46dp tall.
            actionBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        if (contentContainer != null) {
            // A height of MATCH_PARENT with weight 1 makes the container fill whatever height the
            // header and action bar leave.
            contentContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            bodyLayout.addView(contentContainer);
        }

        rootLayout.addView(bodyLayout);
        // Added after the body, so when the overlay is visible it lies on top of everything.
        rootLayout.addView(overlayLayout);

        this.addView(rootLayout);
        this.setContentView(rootLayout);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyPage() {
    }

    @Override
    public void onHideOverlay() {
    }

    public abstract ActionBarView createActionBar();

    public abstract ViewGroup createContainer();

    public abstract AbstractPageBase createContent();

    public FrameLayout createOverlay() {
        final FrameLayout overlay = new FrameLayout(getContext());
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlay.setLayoutParams(params);
        // Hidden until shown. A tap anywhere on it hides it again, and since it is clickable it
        // also takes taps meant for views beneath it.
        overlay.setVisibility(GONE);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlay.setVisibility(GONE);
            }
        });
        return overlay;
    }

    public View createHeader() {
        // The default header comes from AdViewFactory, using the ad background color; overriding
        // this method to return null removes the header.
        return AdViewFactory.createView(getContext(), ResourceHelper.getInstance().getColor(R.color.ad_background));
    }

    public void onBeforeInit() {
    }

    public void onAfterInit() {
    }

    @Override
    public void onSwipeStart() {
        // Code -2 is sent when a swipe begins; what it triggers is up to the dispatcher.
        dispatcher.dispatch(-2, null, null);
    }

    @Override
    public void onSwipeEnd() {
        // The end of a swipe and the back button send the same code, -1.
        dispatcher.dispatch(-1, null, null);
    }

    /**
     * The action bar's back button goes back one screen, like a finished swipe.
     */
    @Override
    public void onBackClick() {
        dispatcher.dispatch(-1, null, null);
    }

    public ActionBarView getMainActionBar() {
        // Returns null when createActionBar returned null.
        return (ActionBarView) actionBar;
    }

    public void setAlpha(int alpha) {
        // Acts on the color drawable that setBackgroundColor gave bodyLayout in initLayout, taking
        // 0 to 255 as Drawable.setAlpha does; only the background fades, not the children.
        bodyLayout.getBackground().setAlpha(alpha);
    }

    public void setSwipeBackEnable(boolean b) {
        // Swipe-back is switched on or off through the gesture flag of Screen.
        this.setEnableGesture(b);
    }

    @Override
    public void onError(Exception e) {

    }

}
