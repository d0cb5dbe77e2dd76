/*
 * Abstract generic base for DataStore corruption handlers that adds no behavior of its own.
 */
package app.datastore;

import androidx.datastore.core.CorruptionHandler;

public abstract class BaseCorruptionHandler<T> implements CorruptionHandler<T> {
}
