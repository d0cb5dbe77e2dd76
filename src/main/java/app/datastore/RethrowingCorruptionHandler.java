/*
 * DataStore corruption handler that never recovers: it rethrows the CorruptionException it
 * receives, so the read that met corrupt data fails with that same exception.
 */
package app.datastore;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

import kotlin.coroutines.Continuation;

public final class RethrowingCorruptionHandler implements CorruptionHandler {

    @Override
    public Object handleCorruption(CorruptionException exception, Continuation continuation) {
        // CorruptionException is checked; rethrow it unchanged without declaring it
        throw sneakyThrow(exception);
    }

    /**
     * The cast to T is erased, so nothing is checked at runtime and the original exception
     * propagates; the RuntimeException return type only lets the caller write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
