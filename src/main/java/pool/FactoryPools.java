/*
 * Wraps an androidx Pools.Pool so that acquire falls back to a Factory when the wrapped pool holds
 * nothing, and release runs a Resetter on the object before offering it back. Objects that
 * implement Poolable have their StateHolder's recycled flag cleared on acquire and set on release.
 * Static helpers build these wrappers, using SynchronizedPool for the fixed-size pools and for
 * pools of ArrayLists that are emptied on release.
 */
package pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public abstract class FactoryPools {

    public interface Resetter {
        void reset(Object obj);
    }

    public interface Factory {
        Object create();
    }

    public interface Poolable {
        StateHolder getStateHolder();
    }

    public static final Resetter NO_OP_RESETTER = new Resetter() {
        @Override
        public void reset(Object obj) {}
    };

    public static Pools.Pool createPool(Pools.Pool pool, Factory factory) {
        return createPoolWithResetter(pool, factory, getNoOpResetter());
    }

    public static Pools.Pool createPoolWithResetter(final Pools.Pool pool, final Factory factory, final Resetter resetter) {
        return new FactoryPool(pool, factory, resetter);
    }

    public static Resetter getNoOpResetter() {
        return NO_OP_RESETTER;
    }

    /**
     * maxSize limits how many released objects are kept; a release past that returns false and the
     * object is not stored.
     */
    public static Pools.Pool createFixedPool(final int maxSize, Factory factory) {
        return createPool(new Pools.SynchronizedPool(maxSize), factory);
    }

    public static Pools.Pool createListPool() {
        // 20 is the number of lists the pool retains, not a capacity for each list.
        return createSizedListPool(20);
    }

    public static Pools.Pool createSizedListPool(final int listSize) {
        return createPoolWithResetter(
                new Pools.SynchronizedPool(listSize),
                new Factory() {
                    @Override
                    public List create() {
                        return new ArrayList();
                    }
                },
                new Resetter() {
                    @Override
                    public void reset(Object obj) {
                        // Clearing on release means a list from acquire starts empty, whatever its
                        // last user added.
                        clearList((List) obj);
                    }

                    public void clearList(List list) {
                        list.clear();
                    }
                }
        );
    }

    public static final class FactoryPool implements Pools.Pool {
        public final Factory factory;
        public final Resetter resetter;
        public final Pools.Pool pool;

        public FactoryPool(Pools.Pool pool, Factory factory, Resetter resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public Object acquire() {
            Object result = pool.acquire();
            // A null from the wrapped pool means nothing is stored, so a new object is built.
            if (result == null) {
                result = factory.create();
                // Creations are logged only when VERBOSE is enabled for the tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((Poolable) result).getStateHolder().setRecycled(false);
            }
            return result;
        }

        @Override
        public boolean release(Object obj) {
            if (obj instanceof Poolable) {
                ((Poolable) obj).getStateHolder().setRecycled(true);
            }
            // Reset happens before the wrapped pool decides whether to keep the object, so an
            // object it rejects by returning false is still cleared.
            resetter.reset(obj);
            return pool.release(obj);
        }
    }
}
