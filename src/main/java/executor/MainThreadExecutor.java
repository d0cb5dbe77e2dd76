/*
 * Supplies WorkManager's TaskExecutor with two paths: work for the main thread is posted to a
 * Handler on the main looper, while background work goes through a SerialExecutor built over the
 * injected delegate. getMainThreadExecutor and postToMainThread reach the same Handler, so work
 * posted through either keeps its posting order on the main thread.
 */
package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class MainThreadExecutor implements TaskExecutor {
    // Handler bound to the main looper
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Executes runnables on the main thread via mainHandler
    public final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            postToMainThread(runnable);
        }
    };

    // Wraps the injected delegate executor
    public final SerialExecutor backgroundExecutor;

    /**
     * The delegate provides the threads, and SerialExecutor hands it one task at a time in
     * submission order.
     */
    public MainThreadExecutor(Executor delegate) {
        this.backgroundExecutor = new SerialExecutor(delegate);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return mainExecutor;
    }

    @Override
    public void executeOnBackgroundThread(Runnable runnable) {
        backgroundExecutor.execute(runnable);
    }

    @Override
    public SerialExecutor getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
