package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.selrenix.face.HomeActivity;
import com.selrenix.face.R;
import com.selrenix.face.TestApp;

import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ui.menu.PolicyPage;
import prefs.AppPrefs;

/** Check update against the stand-in server (the app's versionCode is 1). */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {
    private Locale locale;

    @Before
    public void setUp() throws Exception {
        // Saved because Locale.setDefault is JVM-wide and would otherwise leak into later tests.
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        AppPrefs.getInstance().setAgreementDialogShown(true);
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
        Locale.setDefault(locale);
    }

    /**
     * Overwrites the temp settings file. The config block is left empty, since these tests vary
     * only updateInfo.
     */
    private static void serveVersion(int code) throws Exception {
        Files.writeString(TestApp.settings, "{\"config\":{},\"updateInfo\":{\"newVersionCode\":" + code + "}}");
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Searches the view tree depth-first for the first PolicyView, since the test has no direct
     * handle on the settings pager. Returns null if none is attached.
     */
    private static PolicyPage.PolicyView policy(View v) {
        if (v instanceof PolicyPage.PolicyView) {
            return (PolicyPage.PolicyView) v;
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            PolicyPage.PolicyView found = policy(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Row three -> 1003 -> host 1003 -> request; a higher served code -> message + market: store. */
    @Test
    public void rowThreeFindsNewerVersionAndOpensStore() throws Exception {
        serveVersion(2);
        HomeActivity activity = TestApp.launch();
        PolicyPage.PolicyView view = policy(activity.getWindow().getDecorView());
        assertNotNull(view);
        // Clicking the row exercises the whole path from the view, unlike the other tests, which
        // dispatch 1003 on the controller.
        view.checkUpdateRow.performClick();
        // The result arrives asynchronously, so await idles the looper until the matching toast is
        // the latest one.
        assertTrue(TestApp.await(() -> text(R.string.update_available).equals(ShadowToast.getTextOfLatestToast())));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Outside CN the store is opened through a market link for this package.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }

    /** Equal served code is not an update; in CN a newer one opens the Play Store app instead. */
    @Test
    public void equalCodeIsLatestAndChinaUsesPlayStore() throws Exception {
        serveVersion(1);
        HomeActivity activity = TestApp.launch();
        // Dispatching 1003 on the controller runs the same check without going through the view.
        TestApp.home(activity).dispatch(1003, null, null);
        assertTrue(TestApp.await(() -> text(R.string.already_latest).equals(ShadowToast.getTextOfLatestToast())));
        // Already latest, so no store activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Switching the default locale to CHINA mid-test is enough to change the intent. The
        // served code 5 is newer than 1.
        Locale.setDefault(Locale.CHINA);
        serveVersion(5);
        TestApp.home(activity).dispatch(1003, null, null);
        assertTrue(TestApp.await(() -> text(R.string.update_available).equals(ShadowToast.getTextOfLatestToast())));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
    }

    /** Server down -> the failure message, and no store. */
    @Test
    public void serverDownShowsFailure() throws Exception {
        HomeActivity activity = TestApp.launch();
        // Stopping the server after launch makes the request fail. The later stopServer in
        // tearDown then does nothing.
        TestApp.stopServer();
        TestApp.home(activity).dispatch(1003, null, null);
        assertTrue(TestApp.await(() -> text(R.string.update_check_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
