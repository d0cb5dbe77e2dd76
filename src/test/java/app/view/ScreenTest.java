/*
 * Tests the swipe-back gesture of Screen in two settings: in the launched app through the window's
 * decor view, and on a screen built alone and laid out at 320 by 470. Each screen sends its
 * gesture codes to its dispatcher, and here a recorder collects them into sent, so the tests can
 * check which codes went out and in what order. Helpers build single touch events, a four-step
 * drag and the exact layout the gesture needs to know its width.
 */
package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selrenix.face.HomeActivity;
import com.selrenix.face.TestApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.beauty.MainPage;
import app.controller.CommandDispatcher;
import app.home.HomeController;
import app.privacy.UserAgreementPage;
import app.ui.menu.SettingsPage;
import prefs.AppPrefs;

/** A screen's swipe-back gesture sends dispatch -2 (start) and -1 (finished). */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
    private HomeActivity activity;
    private final List<Integer> sent = new ArrayList<>();
    /**
     * Records every code and returns the result of add, which for an ArrayList is always true.
     */
    private final CommandDispatcher recorder = (code, bundle, extras) -> sent.add(code);

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        AppPrefs.getInstance().setAgreementDialogShown(true);
        activity = TestApp.launch();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    private static void touch(View target, int action, float x, float y) {
        // Down time and event time are both now, with meta state 0; the event is recycled after
        // dispatch because obtain draws it from a shared pool.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A drag from (fromX, y) to (toX, y) on the target. */
    private static void drag(View target, float fromX, float toX, float y) {
        touch(target, MotionEvent.ACTION_DOWN, fromX, y);
        // The halfway move gives the gesture an intermediate step before the final position.
        touch(target, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y);
        touch(target, MotionEvent.ACTION_MOVE, toX, y);
        touch(target, MotionEvent.ACTION_UP, toX, y);
    }

    private <T extends Screen> T laidOut(T screen) {
        // An exact 320 by 470 layout gives the gesture a width, and a third of 320 is about 106.7
        // pixels.
        screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 320, 470);
        return screen;
    }

    /** In the app: swiping the privacy policy screen or a task screen from the left edge past a
     *  third of the width sends -2 then -1, and the page leaves and closes its screen. */
    @Test
    public void edgeSwipeOnTheTopScreenGoesBack() {
        HomeController home = TestApp.home(activity);
        View decor = activity.getWindow().getDecorView();
        // Each code opens a screen other than the main one.
        for (int code : new int[] {3011, 1000, 1004, 1006, 1007}) {
            home.dispatch(code, null, null);
            assertNotSame(MainPage.getInstance(), home.navigator.top());
            // Idling runs the queued work of the push, so the new screen is laid out at full width
            // before the drag.
            ShadowLooper.idleMainLooper();
            Screen page = home.layout.contentView.peekScreen();
            assertFalse(page instanceof SettingsPage);
            assertEquals(320, page.getWidth());

            touch(decor, MotionEvent.ACTION_DOWN, 5, 200);
            // From x 5 to 100 the content follows the finger: 100 - 5 = 95.
            touch(decor, MotionEvent.ACTION_MOVE, 100, 200);
            assertEquals(95f, page.contentView.getTranslationX(), 0.01f);
            touch(decor, MotionEvent.ACTION_MOVE, 200, 200);
            // The drag ends 195 pixels from its start, past a third of 320, so the page goes back
            // and the content's offset resets to 0.
            touch(decor, MotionEvent.ACTION_UP, 200, 200);
            assertEquals(0f, page.contentView.getTranslationX(), 0.01f);
            assertSame(MainPage.getInstance(), home.navigator.top());
            assertTrue(home.layout.contentView.peekScreen() instanceof SettingsPage);
            // After the pushed screen closes, only the settings screen remains as a child.
            assertEquals(1, home.layout.contentView.getChildCount());
        }
        // -1 on the main screen (as a back arrow would send) does not leave it.
        home.dispatch(-1, null, null);
        assertSame(MainPage.getInstance(), home.navigator.top());
    }

    /** A drag that ends short of a third only starts (-2); one that starts away from the edge, even
     *  where no child takes the touch (the action bar's title), sends nothing. */
    @Test
    public void shortOrMidScreenDragDoesNotGoBack() {
        UserAgreementPage page = laidOut(new UserAgreementPage(activity, recorder));
        // 85 pixels is short of about 106.7, so only the start code -2 is sent.
        drag(page, 5, 90, 200);
        assertEquals(List.of(-2), sent);

        sent.clear();
        // Starting at x 160 is far from the left edge, so no gesture begins.
        drag(page, 160, 310, 200);
        // At y 20 the touch lands on the action bar title, which takes no touch itself, and a
        // start at x 120 still begins no gesture.
        drag(page, 120, 300, 20);
        assertEquals(List.of(), sent);
    }

    /** SettingsPage (the main screen) turns the gesture off: an edge swipe neither moves it nor sends. */
    @Test
    public void disabledGestureSendsNothing() {
        Screen page = TestApp.home(activity).layout.contentView.peekScreen();
        // Swapping in the recorder catches any code the main screen would send.
        page.dispatcher = recorder;
        View decor = activity.getWindow().getDecorView();
        touch(decor, MotionEvent.ACTION_DOWN, 5, 200);
        touch(decor, MotionEvent.ACTION_MOVE, 200, 200);
        // The move past a third leaves the content in place.
        assertEquals(0f, page.contentView.getTranslationX(), 0.01f);
        touch(decor, MotionEvent.ACTION_UP, 200, 200);
        assertEquals(List.of(), sent);
    }
}
