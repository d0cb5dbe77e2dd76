/*
 * Checks that RethrowingCorruptionHandler throws the very CorruptionException it is given, not a
 * wrapper, with null as the second argument.
 */
package app.datastore;

import static org.junit.Assert.*;

import androidx.datastore.core.CorruptionException;
import org.junit.Test;

public class RethrowingCorruptionHandlerTest {

    @Test
    public void corruptionIsRethrownUnchanged() {
        CorruptionException corruption = new CorruptionException("bad file", null);
        try {
            new RethrowingCorruptionHandler().handleCorruption(corruption, null);
            // fail throws an AssertionError, which is not an Exception, so the catch below does
            // not swallow it.
            fail("no exception");
        } catch (Exception e) {
            assertSame(corruption, e);
        }
    }
}
