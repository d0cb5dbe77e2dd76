/*
 * Hosts a two-tab pager as a swipe-back page: createContainer builds a SettingsPagerView holding a
 * TabbedPagerLayout with MenuPage first and PolicyPage second. The content, action bar and header
 * factories all return null. Both tabs share this page's dispatcher, and incoming messages are
 * reported as unhandled.
 */
package app.ui.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.controller.CommandDispatcher;
import app.controller.CommandReceiver;
import app.tabbar.BasePage;
import app.tabbar.TabbedPagerLayout;
import app.ui.AbstractPageBase;
import app.ui.ActionBarView;
import app.ui.SwipeBackPage;

import app.event.EventBundle;

import java.util.ArrayList;
import java.util.List;

public class SettingsPage extends SwipeBackPage {

    public SettingsPagerView pagerView;

    public SettingsPage(Context context, CommandDispatcher dispatcher) {
        super(context, dispatcher);
        // Swipe-back is switched off right after the superclass constructor runs.
        setSwipeBackEnable(false);
    }

    @Override
    public AbstractPageBase createContent() {
        return null;
    }

    @Override
    public ViewGroup createContainer() {
        // pagerView stays null until createContainer runs, and each call replaces it with a new
        // view.
        pagerView = new SettingsPagerView(getContext());
        return pagerView;
    }

    @Override
    public ActionBarView createActionBar() {
        return null;
    }

    @Override
    public View createHeader() {
        return null;
    }

    @Override
    public boolean onMessage(int what, EventBundle arg1, EventBundle arg2) {
        // Returns false for every message code.
        return false;
    }

    public class SettingsPagerView extends FrameLayout implements CommandReceiver {

        public TabbedPagerLayout pager;
        public MenuPage menuPage;
        public PolicyPage policyPage;

        public SettingsPagerView(Context context) {
            super(context);
            setup();
        }

        private void setup() {
            Context context = getContext();

            // Both tabs use this page's dispatcher, so their commands go to the activity's layout.
            menuPage = new MenuPage(context, SettingsPage.this.dispatcher);
            policyPage = new PolicyPage(context, SettingsPage.this.dispatcher);

            pager = new TabbedPagerLayout(context);
            LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            pager.setLayoutParams(params);

            // The list order fixes the tab order, MenuPage then PolicyPage; the capacity of 2
            // matches the two pages.
            List<BasePage> pages = new ArrayList<>(2);
            pages.add(menuPage);
            pages.add(policyPage);
            pager.setPagerItems(pages);
            pager.setMultiBottomBarBackgroundColor(Color.WHITE);

            addView(pager);
        }

        @Override
        public boolean receive(int what, EventBundle arg1, EventBundle arg2) {
            return false;
        }
    }
}
