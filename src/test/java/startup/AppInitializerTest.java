package startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selrenix.face.TestApp;

import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.home.HomeController;
import prefs.AppPrefs;

/** The remote config served by the stand-in server drives AppInitializer (app versionCode 1). */
@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
    /**
     * The instance is a singleton, so fields such as interstitialCounter survive between tests and
     * must be reset in setUp.
     */
    private final AppInitializer init = AppInitializer.getInstance();
    private Locale locale;

    @Before
    public void setUp() throws Exception {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        AppPrefs.getInstance().setAgreementDialogShown(true);
        // Resetting to -1 makes every test's cadence start from the same point, where the first
        // call shows.
        init.interstitialCounter = -1;
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
        Locale.setDefault(locale);
    }

    private static void serve(String config) throws Exception {
        Files.writeString(TestApp.settings, "{\"config\":" + config + ",\"updateInfo\":{\"newVersionCode\":1}}");
    }

    /**
     * For example, block(0, 1, 1) gives highest version 0, interval 1 and the comment guide open.
     */
    private static String block(int highest, int interval, int guide) {
        return "{\"effectHighestVersionCode\":" + highest + ",\"interstitialIntervalCount\":" + interval
                + ",\"commentGuideOpen\":" + guide + "}";
    }

    /** fetchConfig against the server: true on success, false on failure. */
    private boolean fetch() throws Exception {
        // Stays null until one of the callbacks runs, so await can tell that the fetch has ended,
        // whether it succeeded or failed.
        AtomicReference<Boolean> ok = new AtomicReference<>();
        init.fetchConfig(data -> ok.set(true), () -> ok.set(false));
        assertTrue(TestApp.await(() -> ok.get() != null));
        return ok.get();
    }

    /**
     * Records one T or F per call. Each call advances the shared counter, so the string shows the
     * cadence.
     */
    private String cadence(int calls, boolean cn) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < calls; i++) {
            s.append((cn ? init.shouldShowCnInterstitial() : init.shouldShowGpInterstitial()) ? 'T' : 'F');
        }
        return s.toString();
    }

    /** Each MainPage show fetches the config again; the cached values drive the switches and the cadence. */
    @Test
    public void mainPageShowFetchesConfigThatDrivesTheRules() throws Exception {
        serve("{\"cnAdConfig\":" + block(0, 1, 1) + ",\"gpAdConfig\":" + block(1, 1, 0) + "}");
        HomeController home = TestApp.home(TestApp.launch());
        assertTrue(TestApp.await(() -> AppPrefs.getInstance().getConfig().contains("gpAdConfig")));
        assertTrue(init.isCnCommentGuideOpen());
        assertFalse(init.isGpCommentGuideOpen());
        // Highest 0 is not eligible and highest 1 is, so eligibility needs the app's versionCode
        // of 1 to be at most effectHighestVersionCode.
        assertFalse(init.isCnVersionEligible());
        assertTrue(init.isGpVersionEligible());
        // GP interval 1 means show, skip one, show, which gives TFTFT.
        assertEquals("TFTFT", cadence(5, false));
        // CN is not version eligible here and gives no interstitial.
        assertEquals("FF", cadence(2, true));

        serve("{\"cnAdConfig\":" + block(5, 0, 0) + ",\"gpAdConfig\":" + block(0, 1, 1) + "}");
        // loadData fetches again, as a MainPage show would. The await waits for the new CN block
        // to reach the cache.
        home.loadData();
        assertTrue(TestApp.await(() -> AppPrefs.getInstance().getConfig().contains("\"effectHighestVersionCode\":5")));
        assertFalse(init.isCnCommentGuideOpen());
        assertTrue(init.isGpCommentGuideOpen());
        assertTrue(init.isCnVersionEligible());
        assertFalse(init.isGpVersionEligible());
        // Interval 0 skips nothing, so every CN call shows.
        assertEquals("TTT", cadence(3, true));
        // GP now has highest 0, so it is not eligible and gives no interstitial.
        assertEquals("FF", cadence(2, false));
    }

    /** First call shows, then interval calls are skipped; CN and GP share one counter. */
    @Test
    public void interstitialCadenceSkipsIntervalCallsWithSharedCounter() throws Exception {
        serve("{\"cnAdConfig\":" + block(1, 3, 1) + ",\"gpAdConfig\":" + block(1, 1, 1) + "}");
        assertTrue(fetch());
        // Interval 3 means show, then skip three calls, then show again, which gives TFFFT. The
        // sixth call starts the next skip run.
        assertEquals("TFFFTF", cadence(6, true));
        // the counter stands at 1 after the CN run: GP (interval 1) shows at once
        assertEquals("TFT", cadence(3, false));
    }

    /**
     * Missing blocks: guides open, versions not eligible, no interstitial. A missing key keeps the
     * class default (guide open, highest 0); any guide value but 1 closes it.
     */
    @Test
    public void missingBlocksAndKeysFallBackToDefaults() throws Exception {
        // An empty config leaves both blocks missing.
        serve("{}");
        assertTrue(fetch());
        assertTrue(init.isCnCommentGuideOpen() && init.isGpCommentGuideOpen());
        assertFalse(init.isCnVersionEligible() || init.isGpVersionEligible());
        // With neither side eligible, no interstitial comes from either.
        assertEquals("FF", cadence(1, true) + cadence(1, false));

        // The empty CN block keeps the defaults. GP guide value 2 closes the guide, and highest 1
        // makes GP eligible.
        serve("{\"cnAdConfig\":{},\"gpAdConfig\":{\"commentGuideOpen\":2,\"effectHighestVersionCode\":1}}");
        assertTrue(fetch());
        assertTrue(init.isCnCommentGuideOpen());
        assertFalse(init.isCnVersionEligible());
        assertFalse(init.isGpCommentGuideOpen());
        assertTrue(init.isGpVersionEligible());
    }

    /**
     * A response without data, a server error and a stopped server all call failure and keep the
     * cached config; a corrupt cache reads as no config.
     */
    @Test
    public void failedFetchKeepsCacheAndCorruptCacheReadsAsNone() throws Exception {
        // GP guide 0 differs from the default, so later checks can tell cached values from
        // defaults.
        serve("{\"gpAdConfig\":" + block(1, 0, 0) + "}");
        assertTrue(fetch());
        String cached = AppPrefs.getInstance().getConfig();

        // Settings without a config member are the response-without-data case.
        Files.writeString(TestApp.settings, "{\"updateInfo\":{\"newVersionCode\":1}}");
        assertFalse(fetch());
        // Unparsable settings stand for the server-error case.
        Files.writeString(TestApp.settings, "{\"config\":");
        assertFalse(fetch());
        TestApp.stopServer();
        assertFalse(fetch());
        assertEquals(cached, AppPrefs.getInstance().getConfig());
        // The guide is still closed, so the values come from the cache kept through all three
        // failures.
        assertFalse(init.isGpCommentGuideOpen());

        // A corrupt cache string makes getConfigData return null, and the accessors fall back to
        // the defaults: guide open, not eligible.
        AppPrefs.getInstance().setConfig("{not json");
        assertNull(init.getConfigData());
        assertTrue(init.isGpCommentGuideOpen());
        assertFalse(init.isGpVersionEligible());
    }
}
