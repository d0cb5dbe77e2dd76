/*
 * Checks the pools that FactoryPools builds. A fixed pool creates new items when empty, keeps
 * released ones up to its size, and records each item's recycled state through its StateHolder. A
 * list pool hands back the same list, emptied.
 */
package pool;

import static org.junit.Assert.*;

import android.app.Application;
import androidx.core.util.Pools;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FactoryPoolsTest {
    static final class Item implements FactoryPools.Poolable, StateHolder {
        /**
         * Boxed so that null shows setRecycled was never called. The first assertion on it
         * therefore proves that acquire set it to false.
         */
        Boolean recycled;
        public StateHolder getStateHolder() { return this; }
        public void setRecycled(boolean isRecycled) { recycled = isRecycled; }
    }

    @Test
    public void fixedPoolReusesUpToItsSizeAndMarksState() {
        Pools.Pool pool = FactoryPools.createFixedPool(1, Item::new);
        Item a = (Item) pool.acquire();
        Item b = (Item) pool.acquire();
        assertNotSame(a, b);
        assertEquals(false, a.recycled);
        assertTrue(pool.release(a));
        assertEquals(true, a.recycled);
        // The single slot is already taken by a, so releasing b is refused.
        assertFalse(pool.release(b));
        assertSame(a, pool.acquire());
        assertEquals(false, a.recycled);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listPoolHandsBackEmptiedLists() {
        Pools.Pool pool = FactoryPools.createListPool();
        List<String> list = (List<String>) pool.acquire();
        list.add("x");
        pool.release(list);
        assertSame(list, pool.acquire());
        // The list comes back empty, so callers need not clear it themselves.
        assertTrue(list.isEmpty());
    }
}
