package com.selrenix.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ads.AdManager;
import app.beauty.MainPage;
import app.home.HomeController;
import app.home.HomeDispatcher;
import app.tabbar.BottomBarItemView;
import app.tabbar.TabbedPagerLayout;
import app.ui.menu.MenuPage;
import app.ui.menu.PolicyPage;
import app.ui.menu.SettingsPage;
import prefs.AppPrefs;
import startup.AppInitializer;

/** MyApplication -> AppInitializer (region init) -> HomeActivity -> MainPage -> SettingsPage tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Robolectric creates the manifest's application before each test, so this is the instance
     * whose start-up code has already run.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity activity;
    private HomeController home;

    /** MyApplication runs before @Before: clear what an earlier test left in the SDK stand-ins first. */
    @BeforeClass
    public static void resetServices() {
        // These fields are static and outlive a test, so an earlier test's instance or initialized
        // flag would otherwise carry into the next application start.
        AdManager.instance = null;
        FeedbackAPI.initialized = false;
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
        resetServices();
    }

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
    }

    /**
     * Launches the home activity, checks that MainPage is on top with exactly one screen, and
     * returns that screen's pager view. The cast fails if the screen is not a SettingsPage.
     */
    private SettingsPage.SettingsPagerView start() {
        activity = TestApp.launch();
        home = TestApp.home(activity);
        assertSame(MainPage.getInstance(), home.navigator.top());
        assertEquals(1, home.layout.contentView.getChildCount());
        return ((SettingsPage) home.layout.contentView.peekScreen()).pagerView;
    }

    private NotificationChannel channel() {
        // Returns null until the app has created channel 1, which the non-CN test relies on.
        return app.getSystemService(NotificationManager.class).getNotificationChannel("1");
    }

    private static boolean shown(View view) {
        // Shown here means attached: the tests tell rows apart by whether they are in the view
        // tree, not by their visibility.
        return view.getParent() != null;
    }

    private static String title(MenuPage.MenuItemView item) {
        return item.titleText.getText().toString();
    }

    /** CN start: channel, push id and ads at once, no agreement; menu tab (4 items), bottom bar to policy. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void startShowsMenuTabAndBottomBarSwitchesToPolicyRows() {
        SettingsPage.SettingsPagerView settings = start();
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel().getImportance());
        String id = AppPrefs.getInstance().getDeviceId();
        assertFalse(id.isEmpty());
        // The id saved in prefs must equal the one the push service reports, so prefs hold the
        // push registration's id.
        assertEquals(PushServiceFactory.getCloudPushService().getDeviceId(), id);
        assertSame(app, AdManager.getInstance().application);
        // In CN the feedback SDK stays uninitialised, even though the channel, push and ads are
        // already set up.
        assertFalse(FeedbackAPI.initialized);
        // No agreement dialog helper is created on a CN start.
        assertNull(((HomeDispatcher) home.layout).helperHolder.dialogHelper);

        TabbedPagerLayout pager = settings.pager;
        assertSame(settings.menuPage, pager.pages.get(0));
        assertSame(settings.policyPage, pager.pages.get(1));
        assertEquals(0, pager.getCurrentItem());
        MenuPage.MenuView menu = (MenuPage.MenuView) settings.menuPage.getView();
        // The first and fourth children carry itemonetitle and itemtwotitle, so the order of the
        // four rows is checked at both ends.
        assertEquals(4, menu.listContainer.getChildCount());
        assertEquals(app.getString(R.string.itemonetitle), title((MenuPage.MenuItemView) menu.listContainer.getChildAt(0)));
        assertEquals(app.getString(R.string.itemtwotitle), title((MenuPage.MenuItemView) menu.listContainer.getChildAt(3)));

        BottomBarItemView menuTab = pager.bottomBar.itemViews.get(0);
        BottomBarItemView policyTab = pager.bottomBar.itemViews.get(1);
        assertEquals(2, pager.bottomBar.getChildCount());
        assertEquals(app.getString(R.string.tabtitle), menuTab.label.getText().toString());
        assertEquals(app.getString(R.string.policy_tab_title), policyTab.label.getText().toString());
        assertTrue(menuTab.highlighted);

        // A tab click must switch the pager and move the highlight. That includes the label
        // colour, which comes from the policy page's selected colour.
        policyTab.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(policyTab.highlighted);
        assertFalse(menuTab.highlighted);
        assertEquals(settings.policyPage.getSelectedColor(), policyTab.label.getCurrentTextColor());
        PolicyPage.PolicyView policy = (PolicyPage.PolicyView) settings.policyPage.getView();
        // The policy view is a direct child of the pager's ViewPager, so it was really attached
        // when its tab was selected.
        assertSame(pager.viewPager, policy.getParent());
        assertTrue(shown(policy.recommendRow) && shown(policy.rateRow) && shown(policy.checkUpdateRow));
        // In CN the feedback row and the legal links are left out of the view tree.
        assertFalse(shown(policy.feedbackRow));
        assertFalse(shown(policy.legalLayout));

        // Returning to the menu tab checks that switching works in both directions.
        menuTab.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(menuTab.highlighted);
    }

    /** Outside CN the first start waits for the agreement (no channel, push id or feedback yet), and the
     *  policy tab shows the feedback row and both links. */
    @Test
    public void firstStartOutsideCnWaitsForAgreementAndShowsAllPolicyRows() {
        // This test has no locale qualifier, so the region is outside CN.
        PolicyPage.PolicyView policy = (PolicyPage.PolicyView) start().policyPage.getView();
        assertNull(channel());
        assertEquals("", AppPrefs.getInstance().getDeviceId());
        assertFalse(FeedbackAPI.initialized);
        assertFalse(AdManager.getInstance().initialized);
        assertTrue(AppInitializer.getInstance().isAgreementPending());
        // The agreement dialog already exists and is showing right after launch.
        assertTrue(((HomeDispatcher) home.layout).helperHolder.getDialog().dialog.isShowing());

        assertTrue(shown(policy.feedbackRow));
        // Both legal links sit in legalLayout, which is attached directly to the policy view's
        // root.
        assertSame(policy.root, policy.legalLayout.getParent());
        assertEquals("用户协议", ((TextView) policy.legalLayout.getChildAt(0)).getText().toString());
        assertEquals("隐私政策", ((TextView) policy.legalLayout.getChildAt(1)).getText().toString());
    }

    /** A resume with MainPage on top shows it again (showPage): the config is fetched anew, and it
     *  is still the one SettingsPage screen. */
    @Test
    public void resumeShowsMainPageAgainOnTheSameSingleScreen() throws Exception {
        // Marking the agreement as seen keeps this start from stopping at the agreement dialog.
        AppPrefs.getInstance().setAgreementDialogShown(true);
        start();
        View settings = home.layout.contentView.peekScreen();
        activity.onPause();
        // The served settings are rewritten while the activity is paused, so the new value can
        // only appear if resume fetches again.
        Files.writeString(TestApp.settings, "{\"config\":{\"cnAdConfig\":{\"effectHighestVersionCode\":7}}}");
        activity.onResume();
        // The fetch result reaches the config through the main looper, so await idles it until the
        // cached config carries version code 7.
        assertTrue(TestApp.await(() -> AppInitializer.getInstance().getConfigData().getCnAdConfig().getEffectHighestVersionCode() == 7));
        assertSame(MainPage.getInstance(), home.navigator.top());
        assertEquals(1, home.layout.contentView.getChildCount());
        // Showing MainPage again reuses the same screen object instead of pushing a second one.
        assertSame(settings, home.layout.contentView.peekScreen());
        assertNotNull(MainPage.getInstance().host);
    }
}
