package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import executor2.SerialExecutor;

/**
 * UI work goes to the main looper. Background work goes through a SerialExecutor that wraps the
 * delegate passed to the constructor.
 */
public class MainThreadExecutor implements MainExecutor {
    // Handler bound to the main looper
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Executes runnables on the main thread via mainHandler
    public final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            // Posting always queues the runnable for a later loop pass, even when called on the
            // main thread.
            postToMainThread(runnable);
        }
    };

    // Wraps the injected delegate executor
    public final SerialExecutor backgroundExecutor;

    public MainThreadExecutor(Executor delegate) {
        this.backgroundExecutor = new SerialExecutor(delegate);
    }

    @Override
    public Executor getMainExecutor() {
        return mainExecutor;
    }

    @Override
    public void executeInBackground(Runnable runnable) {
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
