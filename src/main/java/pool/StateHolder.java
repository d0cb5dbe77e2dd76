package pool;

/**
 * What a {@link FactoryPools.Poolable} hands the pool: told on every acquire (false) and release (true)
 * whether its object is recycled.
 */
public interface StateHolder {
    void setRecycled(boolean isRecycled);
}
