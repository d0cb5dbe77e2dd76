/*
 * Abstract connectable source whose refCount wraps it in RxJava's ObservableRefCount, which
 * connects on the first subscriber and disconnects after the last one leaves; onAssembly lets
 * registered RxJava hooks see the result.
 */
package app.observable;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.observable.ObservableRefCount;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.plugins.RxJavaPlugins;

public abstract class RefCountSource<T> extends ConnectableObservable<T> {

    public abstract void connect(Consumer<? super Disposable> connection);

    public Observable<T> refCount() {
        return RxJavaPlugins.onAssembly(new ObservableRefCount<T>(this));
    }
}
