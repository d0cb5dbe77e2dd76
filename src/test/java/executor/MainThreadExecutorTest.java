/*
 * Checks MainThreadExecutor's two paths. Main-thread work is posted to the main looper and runs
 * only when that looper is idled. Background work goes through the given delegate one task at a
 * time. The delegate here only collects runnables, so the test runs them by hand and can count how
 * many are queued.
 */
package executor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainThreadExecutorTest {

    @Test
    public void mainWorkWaitsForTheLooperAndBackgroundWorkRunsOneAtATime() {
        List<Runnable> delegate = new ArrayList<>();
        List<String> ran = new ArrayList<>();
        MainThreadExecutor executor = new MainThreadExecutor(delegate::add);
        executor.getMainThreadExecutor().execute(() -> ran.add("main:" + (Looper.myLooper() == Looper.getMainLooper())));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[main:true]", ran.toString());

        executor.executeOnBackgroundThread(() -> ran.add("a"));
        executor.executeOnBackgroundThread(() -> ran.add("b"));
        // Only one task reaches the delegate while the first is pending. b is handed over only
        // after a has run.
        assertEquals(1, delegate.size());
        delegate.remove(0).run();
        assertEquals(1, delegate.size());
        delegate.remove(0).run();
        assertEquals("[main:true, a, b]", ran.toString());
        assertFalse(executor.getBackgroundExecutor().hasPendingTasks());
    }
}
