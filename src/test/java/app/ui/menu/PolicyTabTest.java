/*
 * Launches the home activity through TestApp against a test server and drives the settings
 * screen's policy tab. Each row or link is clicked, and the test checks the logged event, the
 * intent started, the toast shown or the page pushed. Several routes depend on the default locale,
 * read at click time. setUp resets static state shared across tests: the default locale, the
 * AdManager instance and the feedback flag. Tests that need agreement prefs or a locale set them
 * before start(), and the ad tests reach banners and the interstitial through home dispatch,
 * receive and relaunch.
 */
package app.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.selrenix.face.HomeActivity;
import com.selrenix.face.R;
import com.selrenix.face.TestApp;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ads.AdManager;
import analytics.EventLogger;
import app.beauty.HelpPage;
import app.beauty.MainPage;
import app.beauty.NavigationPage;
import app.home.HomeController;
import app.home.HomeDispatcher;
import app.privacy.PrivacyPolicyPage;
import app.privacy.UserAgreementPage;
import app.ui.SwipeBackPage;
import app.view.Screen;
import prefs.AppPrefs;
import startup.AppInitializer;

/** The policy tab's rows and links, and the ads. */
@RunWith(RobolectricTestRunner.class)
public class PolicyTabTest {
    private Locale locale;
    private HomeActivity activity;
    private HomeController home;

    @Before
    public void setUp() throws Exception {
        // The JVM default locale is global, so it is saved here and restored in tearDown.
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        // AdManager is a static singleton; clearing it makes each test begin with a fresh instance
        // and nothing counted.
        AdManager.instance = null;
        // Resets the feedback flag so that no test inherits feedback set up by an earlier test.
        FeedbackAPI.initialized = false;
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
        Locale.setDefault(locale);
    }

    /**
     * Each call launches a fresh activity and takes the policy page from the settings screen on
     * top of the content stack; the cast fails if another screen is on top.
     */
    private PolicyPage.PolicyView start() {
        activity = TestApp.launch();
        home = TestApp.home(activity);
        return (PolicyPage.PolicyView) ((SettingsPage) screen()).pagerView.policyPage.getView();
    }

    private Screen screen() {
        return home.layout.contentView.peekScreen();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static boolean logged(String event) {
        // Matches only exact messages of the form "event: " plus the name, under the EventLogger
        // tag.
        return ShadowLog.getLogsForTag(EventLogger.TAG).stream().anyMatch(l -> l.msg.equals("event: " + event));
    }

    private AlertDialog agreementDialog() {
        // deviceBackLeavesLinkPages expects null here once the agreement is recorded before
        // launch.
        return ((HomeDispatcher) home.layout).helperHolder.getDialog().dialog;
    }

    private String sharedText() {
        // getNextStartedActivity consumes the recorded intent, so each call checks the most recent
        // share once.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in its extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** After leaving a link page: MainPage on top, its screen closed, SettingsPage the only screen. */
    private void assertBackOnMain() {
        assertSame(MainPage.getInstance(), home.navigator.top());
        assertTrue(screen() instanceof SettingsPage);
        assertEquals(1, home.layout.contentView.getChildCount());
    }

    /** Row one -> 1001 -> host 1002 -> share chooser; the CN region gets the CN text. */
    @Test
    public void rowOneSharesTextByRegion() {
        Locale.setDefault(Locale.CHINA);
        PolicyPage.PolicyView policy = start();
        // Under the CN locale these views exist but have no parent, so they are not on screen.
        assertNull(policy.feedbackRow.getParent());
        assertNull(policy.legalLayout.getParent());
        policy.recommendRow.performClick();
        assertTrue(logged("Click_Recommend_Us_Button"));
        assertEquals(text(R.string.share_text_cn), sharedText());

        // The locale is read on each click: switching back to US without relaunching yields the
        // default text.
        Locale.setDefault(Locale.US);
        policy.recommendRow.performClick();
        assertEquals(text(R.string.share_text_default), sharedText());
    }

    /** Row two -> 1002 -> host 1001 -> market: URI, or the Play Store app in CN. */
    @Test
    public void rowTwoOpensStoreByRegion() {
        PolicyPage.PolicyView policy = start();
        policy.rateRow.performClick();
        assertTrue(logged("Click_Comment_Us_Button"));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // Outside CN the intent is a market: URI carrying this app's package name.
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());

        Locale.setDefault(Locale.CHINA);
        policy.rateRow.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        // In CN the intent is pinned to the Play Store app and carries the web store address with
        // the package name.
        assertEquals("com.android.vending", play.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), play.getDataString());
    }

    /** No app opens the store intent (startActivity throws): each route shows its own message. */
    @Test
    public void storeNobodyOpensShowsMessage() {
        PolicyPage.PolicyView policy = start();
        // With activity checking on, startActivity throws when nothing resolves the intent, so
        // both store routes take their failure path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        policy.rateRow.performClick();
        assertEquals(text(R.string.market_failed), ShadowToast.getTextOfLatestToast());

        Locale.setDefault(Locale.CHINA);
        policy.rateRow.performClick();
        assertEquals(text(R.string.google_play_failed), ShadowToast.getTextOfLatestToast());
        // Neither failing route left a started intent behind.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Row four -> 1008 -> host 1004 -> feedback; fails before the agreement starts it. */
    @Test
    public void rowFourOpensFeedbackOnceAgreed() {
        PolicyPage.PolicyView policy = start();
        policy.feedbackRow.performClick();
        assertTrue(logged("Click_Feedback_Button"));
        // Before the agreement has started feedback, a click logs failure and no success.
        assertTrue(logged("Open_Feedback_Failure"));
        assertFalse(logged("Open_Feedback_Succeed"));

        // After home dispatches 3009, the next feedback click succeeds and shows the feedback
        // screen's toast text.
        home.dispatch(3009, null, null);
        policy.feedbackRow.performClick();
        assertTrue(logged("Open_Feedback_Succeed"));
        assertEquals(FeedbackAPI.SCREEN_TEXT, ShadowToast.getTextOfLatestToast());
    }

    /** The link -> 1005 -> HelpPage -> the agreement text; back re-asks while pending. */
    @Test
    public void agreementLinkShowsTextAndReturnAsksAgain() {
        PolicyPage.PolicyView policy = start();
        AlertDialog dialog = agreementDialog();
        // Nothing recorded the agreement dialog as shown, so launch shows it.
        assertTrue(dialog.isShowing());
        // Dismissing it lets the link be clicked; the dialog object is kept to check later that it
        // comes back.
        dialog.dismiss();

        policy.agreementText.performClick();
        assertSame(HelpPage.getInstance(), home.navigator.top());
        UserAgreementPage page = (UserAgreementPage) screen();
        // The agreement page puts its body TextView as the first child of its content container.
        TextView body = (TextView) page.contentContainer.getChildAt(0);
        assertEquals(text(R.string.user_agreement), body.getText().toString());

        page.getMainActionBar().backView.performClick();
        assertBackOnMain();
        // While the agreement is still pending, returning to main shows the same dialog again.
        assertTrue(dialog.isShowing());
    }

    /** The link -> 1009 -> NavigationPage -> PrivacyPolicyPage; its back arrow leaves. */
    @Test
    public void privacyLinkShowsPolicyAndBackArrowLeaves() {
        // Marks the agreement as shown before launch, so no dialog covers the page.
        AppPrefs.getInstance().setAgreementDialogShown(true);
        PolicyPage.PolicyView policy = start();
        policy.privacyText.performClick();
        assertSame(NavigationPage.getInstance(), home.navigator.top());
        PrivacyPolicyPage page = (PrivacyPolicyPage) screen();
        assertEquals("隐私政策", page.getMainActionBar().titleView.getText().toString());
        // The title and the start of the body are compared with fixed policy text.
        assertTrue(page.contentView.bodyView.getText().toString().startsWith("“智能人脸测试”"));

        page.getMainActionBar().backView.performClick();
        assertBackOnMain();
        // The policy screen has been detached from the content view, not just hidden.
        assertEquals(-1, home.layout.contentView.indexOfChild(page));
    }

    /** The device back key (root view -> page.handleKey) leaves both link pages; agreed: no re-ask. */
    @Test
    public void deviceBackLeavesLinkPages() {
        AppPrefs.getInstance().setAgreementDialogShown(true);
        PolicyPage.PolicyView policy = start();
        for (View link : new View[] {policy.agreementText, policy.privacyText}) {
            link.performClick();
            assertFalse(screen() instanceof SettingsPage);
            // Both halves of a key press are sent through the activity, so the root view routes
            // the pair to the page on top.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertBackOnMain();
        }
        // With the agreement recorded before launch, no dialog was ever created during the test.
        assertNull(agreementDialog());
    }

    /** Host 7 shows an ad; banners where MenuPage and SwipeBackPage.createHeader ask. */
    @Test
    public void hostSevenShowsAdAndPagesAskForBanners() {
        AppPrefs.getInstance().setAgreementDialogShown(true);
        start();
        SettingsPage settings = (SettingsPage) screen();
        // The main settings screen has no banner header.
        assertNull(settings.headerView);
        MenuPage.MenuView menu = (MenuPage.MenuView) settings.pagerView.menuPage.getView();
        // The menu page places the banner text as its first child.
        assertEquals(AdManager.AD_TEXT, ((TextView) menu.getChildAt(0)).getText().toString());
        // Dispatch 1009 opens a swipe-back page whose createHeader asks for a banner.
        home.dispatch(1009, null, null);
        assertEquals(AdManager.AD_TEXT, ((TextView) ((SwipeBackPage) screen()).headerView).getText().toString());

        // Receive 7 on the home controller shows the ad dialog and counts one showing.
        home.receive(7, null, null);
        assertTrue(AdManager.getInstance().lastDialog.isShowing());
        assertEquals(1, AdManager.getInstance().shownCount);
    }

    /** Resume: the interstitial only in CN and only while the CN version check passes. */
    @Test
    public void resumeInterstitialByRegionAndCnVersion() {
        // The server is stopped before any launch in this test, so the prefs set below are what
        // the launches run with.
        TestApp.stopServer();
        AppPrefs.getInstance().setAgreementDialogShown(true);
        // With this CN config and the US locale, the first launch still shows no interstitial.
        AppPrefs.getInstance().setConfig("{\"cnAdConfig\":{\"effectHighestVersionCode\":100}}");
        start();
        assertEquals(0, AdManager.getInstance().shownCount);

        Locale.setDefault(Locale.CHINA);
        // Region set-up is rerun under the CN locale before relaunching, so the next launch takes
        // the CN branch.
        AppInitializer.getInstance().initForRegion();
        start();
        // The count lives on the AdManager singleton, which is not reset between launches within
        // one test, so it accumulates to 1 here.
        assertEquals(1, AdManager.getInstance().shownCount);
        assertTrue(AdManager.getInstance().lastDialog.isShowing());

        AppPrefs.getInstance().setConfig("{\"cnAdConfig\":{\"effectHighestVersionCode\":0},\"gpAdConfig\":{\"effectHighestVersionCode\":100}}");
        start();
        // With the CN value at 0 the interstitial is not shown again and the count stays 1, even
        // though the gp config carries 100.
        assertEquals(1, AdManager.getInstance().shownCount);
    }
}
