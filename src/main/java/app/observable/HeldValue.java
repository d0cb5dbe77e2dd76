/*
 * Abstract Observable that also carries one value, fixed at construction.
 */
package app.observable;

import io.reactivex.Observable;

public abstract class HeldValue<T> extends Observable<T> {

    public final T value;

    public HeldValue(T value) {
        this.value = value;
    }
}
