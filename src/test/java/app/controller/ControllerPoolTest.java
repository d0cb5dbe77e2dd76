/*
 * Robolectric tests for ControllerPool, taken from the home dispatcher of a freshly launched
 * activity. getController's boolean picks between one shared cached screen per class (false) and
 * screens taken from a per-class pool (true). release hands a screen back to whichever store its
 * flag names. createController always builds a new screen. The test server must be started before
 * launch and is stopped after every test.
 */
package app.controller;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selrenix.face.HomeActivity;
import com.selrenix.face.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.home.HomeDispatcher;
import app.privacy.PrivacyPolicyPage;
import app.privacy.UserAgreementPage;
import app.view.Screen;

/** ControllerPool (the app's HomeHelper): cached screens are shared, pooled ones taken and given back. */
@RunWith(RobolectricTestRunner.class)
public class ControllerPoolTest {
    private HomeDispatcher layout;
    private ControllerPool pool;

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        HomeActivity activity = TestApp.launch();
        // The pool under test belongs to this dispatcher, so the screens it builds are handed that
        // same dispatcher, as the first test checks.
        layout = (HomeDispatcher) TestApp.home(activity).layout;
        pool = layout.homeHelper;
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    @Test
    public void cachedScreensAreSharedPooledOnesTakenAndReturned() {
        Screen cached = pool.getController(PrivacyPolicyPage.class, false);
        assertSame(layout, cached.dispatcher);
        assertSame(cached, pool.getController(PrivacyPolicyPage.class, false));

        // With true the cached instance is never returned; an empty pool builds a new screen on
        // each call.
        Screen pooled = pool.getController(PrivacyPolicyPage.class, true);
        assertNotSame(cached, pooled);
        assertNotSame(pooled, pool.getController(PrivacyPolicyPage.class, true));
        // Giving the pooled screen back with true makes it the next pooled screen handed out.
        pool.release(pooled, true);
        assertSame(pooled, pool.getController(PrivacyPolicyPage.class, true));

        // Releasing the cached screen with false drops it from the cache, so the next cached
        // request builds a new one.
        pool.release(cached, false);
        assertNotSame(cached, pool.getController(PrivacyPolicyPage.class, false));
    }

    /** A released screen goes to its class's pool even when that class had none yet; a pool keeps two. */
    @Test
    public void releasedScreensAreKeptUpToTwoPerClass() {
        Screen first = pool.getController(UserAgreementPage.class, false);
        pool.release(first, true);
        assertSame(first, pool.getController(UserAgreementPage.class, true));

        // createController skips both the cache and the pool, so second and third are new screens,
        // distinct from first.
        Screen second = pool.createController(UserAgreementPage.class);
        Screen third = pool.createController(UserAgreementPage.class);
        // Releases are kept in order: first and second fill the pool's two places, third is not
        // kept, so the third pooled request has to build a new screen.
        pool.release(first, true);
        pool.release(second, true);
        pool.release(third, true);
        assertSame(first, pool.getController(UserAgreementPage.class, true));
        assertSame(second, pool.getController(UserAgreementPage.class, true));
        Screen made = pool.getController(UserAgreementPage.class, true);
        assertTrue(made != first && made != second && made != third);
    }

    /** A class without a (Context, CommandDispatcher) constructor cannot be made. */
    @Test
    public void screenWithoutTheConstructorThrows() {
        assertThrows(RuntimeException.class, () -> pool.getController(NoDispatcher.class, false));
    }

    /**
     * Only a Context constructor is declared, not the (Context, CommandDispatcher) one the pool
     * needs, so making this class throws.
     */
    static class NoDispatcher extends Screen {
        NoDispatcher(Context context) {
            super(context, null);
        }
    }
}
