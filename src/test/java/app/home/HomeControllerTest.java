/*
 * Robolectric tests of HomeController flows: the agreement dialog on first start, the back key on
 * the main screen with its comment-guide dialog, and page messages shown as toasts. Each test
 * starts the local settings server and sets the default locale, which decides the region:
 * Locale.US is outside CN, Locale.CHINA inside. start() launches HomeActivity and waits until
 * AppInitializer holds config data. The AppInitializer and AppPrefs singletons outlive the
 * launches within a test, which is how counts and flags carry across repeated start() calls.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.KeyEvent;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.selrenix.face.HomeActivity;
import com.selrenix.face.R;
import com.selrenix.face.TestApp;
import com.selrenix.face.common.net.bean.GetConfigResultBean;

import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ads.AdManager;
import app.beauty.HelpPage;
import app.beauty.MainPage;
import app.beauty.NavigationPage;
import app.event.Message;
import app.privacy.PrivacyPolicyPage;
import app.privacy.UserAgreementPage;
import helpers.DialogHelper;
import prefs.AppPrefs;
import startup.AppInitializer;

/** The agreement dialog, back on the main screen, and messages as toasts. */
@RunWith(RobolectricTestRunner.class)
public class HomeControllerTest {
    /**
     * Shared singletons: setUp clears the per-run guide block and the FeedbackAPI counters, so
     * every test starts with them reset.
     */
    private final AppInitializer init = AppInitializer.getInstance();
    private final AppPrefs prefs = AppPrefs.getInstance();
    private Locale locale;
    private HomeActivity activity;
    private HomeController home;

    @Before
    public void setUp() throws Exception {
        // The old locale is saved so tearDown can restore it; Locale.US places these tests outside
        // CN unless a test switches.
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        init.resetCommentGuideShown();
        FeedbackAPI.initialized = false;
        FeedbackAPI.openCount = 0;
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
        Locale.setDefault(locale);
        // Clears the static AdManager instance that a test may have created through getInstance.
        AdManager.instance = null;
    }

    private void start() throws InterruptedException {
        activity = TestApp.launch();
        home = TestApp.home(activity);
        // The test fails unless await reports that the config has been loaded.
        assertTrue(TestApp.await(() -> init.getConfigData() != null));
    }

    private HelperFactory dialogs() {
        return ((HomeDispatcher) home.layout).helperHolder;
    }

    private AlertDialog guide() {
        // cacheHelper stays null until the guide has been built, so a null result means no guide
        // was ever shown in this launch.
        return dialogs().cacheHelper == null ? null : dialogs().cacheHelper.dialog;
    }

    private void back() {
        // Back is sent as a down and then an up, because the back handling runs on release.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Running the main looper lets work posted by the click finish before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Serves a config with these comment-guide switches; marker tells this config from the cached one. */
    private void serveGuideSwitches(int cn, int gp, int marker) throws Exception {
        // cn and gp become the commentGuideOpen switches of cnAdConfig and gpAdConfig, and the
        // marker goes into effectHighestVersionCode; for example (1, 0, 11) opens the CN switch,
        // closes the other one and tags the config with 11.
        Files.writeString(TestApp.settings, "{\"config\":{\"cnAdConfig\":{\"effectHighestVersionCode\":" + marker
                + ",\"commentGuideOpen\":" + cn + "},\"gpAdConfig\":{\"commentGuideOpen\":" + gp + "}},"
                + "\"updateInfo\":{\"newVersionCode\":1}}");
    }

    /** A fresh launch that has cached the config of serveGuideSwitches(.., marker), then the back key. */
    private void launchAndBack(int marker) throws InterruptedException {
        start();
        // Waiting for the marker makes sure the freshly served config, not one cached by an
        // earlier launch, decides the back handling.
        assertTrue(TestApp.await(() -> {
            GetConfigResultBean.Data data = init.getConfigData();
            return data != null && data.getCnAdConfig().getEffectHighestVersionCode() == marker;
        }));
        back();
    }

    // The agreement dialog.

    /** First start outside CN: host 3003 shows the dialog; agree (3009) stores it and runs the region init. */
    @Test
    public void agreeStoresAgreementAndStartsRegionServices() throws Exception {
        start();
        AlertDialog dialog = dialogs().getDialog().dialog;
        assertTrue(dialog.isShowing());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertFalse(init.isAgreementPending());
        // Agreeing creates notification channel "1", stores the push service's device id and
        // initialises feedback, but leaves ads uninitialised.
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("1"));
        assertFalse(prefs.getDeviceId().isEmpty());
        assertEquals(PushServiceFactory.getCloudPushService().getDeviceId(), prefs.getDeviceId());
        assertTrue(FeedbackAPI.initialized);
        assertFalse(AdManager.getInstance().initialized);

        // A pause and resume after agreeing neither shows the dialog again nor finishes the
        // activity.
        activity.onPause();
        activity.onResume();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    /** Links: 3010 user agreement (HelpPage), 3011 privacy policy (NavigationPage); back asks again;
     *  disagree (3008) exits without storing. */
    @Test
    public void linksOpenTheirPagesAndBackAsksAgainDisagreeExits() throws Exception {
        start();
        DialogHelper agreement = dialogs().getDialog();
        // The link hides the dialog and opens the agreement screen; back returns to MainPage and
        // shows the dialog again.
        agreement.userAgreementLink.performClick();
        assertFalse(agreement.dialog.isShowing());
        assertSame(HelpPage.getInstance(), home.navigator.top());
        assertTrue(home.layout.contentView.peekScreen() instanceof UserAgreementPage);
        back();
        assertSame(MainPage.getInstance(), home.navigator.top());
        assertTrue(agreement.dialog.isShowing());

        agreement.privacyPolicyLink.performClick();
        assertSame(NavigationPage.getInstance(), home.navigator.top());
        assertTrue(home.layout.contentView.peekScreen() instanceof PrivacyPolicyPage);
        back();
        assertSame(MainPage.getInstance(), home.navigator.top());
        // After back only one screen is left, so the link's screen was removed rather than kept
        // underneath.
        assertEquals(1, home.layout.contentView.getChildCount());
        assertTrue(agreement.dialog.isShowing());

        // Disagreeing finishes the activity and leaves the agreement pending for the next start.
        click(agreement.dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertTrue(init.isAgreementPending());
    }

    // Back on the main screen.

    /** Back (on release) with one screen -> host 1 -> comment guide; rate (3007) opens the store and
     *  marks the guide shown, so the next back exits. */
    @Test
    public void backShowsCommentGuideWhoseRateMarksItThenBackExits() throws Exception {
        // Marking the agreement as shown keeps its dialog away, so the back key reaches the guide.
        prefs.setAgreementDialogShown(true);
        start();
        // The guide does not exist after key down; it appears only on key up, and showing it
        // raises the stored count to 1.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(guide());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(guide().isShowing());
        assertEquals(1, prefs.getGoCommentDialogCount());

        click(guide(), AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.selrenix.face", store.getDataString());
        assertEquals(1, prefs.getGoCommentFlag());
        assertFalse(activity.isFinishing());

        // Once rate has set the flag, the next back closes the guide and exits.
        back();
        assertFalse(guide().isShowing());
        assertTrue(activity.isFinishing());
    }

    /** host -1 first: with a second screen over SettingsPage, back closes that screen and nothing else. */
    @Test
    public void backClosesAnExtraScreenBeforeAskingTheGuide() throws Exception {
        prefs.setAgreementDialogShown(true);
        start();
        Message open = Message.obtain();
        // Key -14 names the screen class to open and -16 passes a boolean with it; message -5 adds
        // the screen over the main one, and the message is released afterwards.
        open.put(-14, PrivacyPolicyPage.class);
        open.put(-16, false);
        home.receive(-5, open, null);
        open.release();
        assertEquals(2, home.layout.contentView.getChildCount());

        back();
        assertEquals(1, home.layout.contentView.getChildCount());
        assertNull(guide());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(guide().isShowing());
    }

    /** The region's switch decides: outside CN the gpAdConfig one, in CN the cnAdConfig one (closed: exit). */
    @Test
    public void regionGuideSwitchClosedExits() throws Exception {
        prefs.setAgreementDialogShown(true);
        // Trace: (1, 0, 11) under Locale.US reads the closed gp switch, so back exits without a
        // guide; (0, 1, 12) reads the open gp switch and shows it.
        serveGuideSwitches(1, 0, 11);
        launchAndBack(11);
        assertNull(guide());
        assertTrue(activity.isFinishing());

        serveGuideSwitches(0, 1, 12);
        launchAndBack(12);
        assertTrue(guide().isShowing());

        // Config 12 is still served, but under CHINA the cn switch (0) decides, so back exits. The
        // per-run block is cleared first, so it cannot be the reason no guide appears.
        Locale.setDefault(Locale.CHINA);
        init.resetCommentGuideShown();
        launchAndBack(12);
        assertNull(guide());
        assertTrue(activity.isFinishing());
    }

    /** The guide shows once per run (cancelled: next back exits) and three times in all; exit (3008)
     *  clears the per-run block. */
    @Test
    public void guideShowsOncePerRunAndThreeTimesInAll() throws Exception {
        prefs.setAgreementDialogShown(true);
        start();
        // Cancelling the guide counts one showing and blocks it for the rest of this run, so the
        // second back exits.
        back();
        guide().cancel();
        back();
        assertTrue(activity.isFinishing());

        // Each new launch shows the guide once more and exit raises the count to 2, then 3.
        for (int shown = 2; shown <= 3; shown++) {
            start();
            back();
            click(guide(), AlertDialog.BUTTON_NEGATIVE);
            assertTrue(activity.isFinishing());
            assertEquals(shown, prefs.getGoCommentDialogCount());
        }
        // After three showings the fourth launch exits without building a guide.
        start();
        back();
        assertNull(guide());
        assertTrue(activity.isFinishing());
    }

    /** Feedback (3006) marks the guide shown and shows the thanks message; it opens feedback only outside CN. */
    @Test
    public void guideFeedbackOpensFeedbackOutsideCnOnly() throws Exception {
        // Without a stored agreement the dialog is agreed to first, which also initialises
        // feedback so it can be opened.
        start();
        click(dialogs().getDialog().dialog, AlertDialog.BUTTON_POSITIVE);
        back();
        click(guide(), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(1, FeedbackAPI.openCount);
        assertEquals(1, prefs.getGoCommentFlag());
        assertEquals(text(R.string.feedback_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The flag and the per-run block are cleared so the guide shows again under CHINA, where
        // the feedback button must not open feedback, so openCount stays 1.
        Locale.setDefault(Locale.CHINA);
        prefs.setGoCommentFlag(0);
        init.resetCommentGuideShown();
        start();
        back();
        click(guide(), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(1, FeedbackAPI.openCount);
        assertEquals(1, prefs.getGoCommentFlag());
        assertEquals(text(R.string.feedback_tip), ShadowToast.getTextOfLatestToast());
    }

    // Messages.

    /** A page's postMessage -> host -2 -> FeedbackHelper -> a toast with the text. */
    @Test
    public void postedMessageShowsAsToast() throws Exception {
        prefs.setAgreementDialogShown(true);
        start();
        // Each posted text becomes its own toast, so two posts give a count of 2.
        MainPage.getInstance().postMessage("照片已保存");
        assertEquals("照片已保存", ShadowToast.getTextOfLatestToast());
        MainPage.getInstance().postMessage("第二条");
        assertEquals("第二条", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** A -2 without text, or with empty text, is handled and shows nothing. */
    @Test
    public void messageWithoutTextShowsNothing() throws Exception {
        prefs.setAgreementDialogShown(true);
        start();
        Message empty = Message.obtain();
        // receive reports -2 as handled for a message without key -1, with an empty text, and for
        // a null message, and none of them shows a toast.
        assertTrue(home.receive(-2, empty, null));
        empty.put(-1, "");
        assertTrue(home.receive(-2, empty, null));
        assertTrue(home.receive(-2, null, null));
        empty.release();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
