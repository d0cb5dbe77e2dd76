package app.observable;

import f4.Observable;

import io.reactivex.internal.operators.observable.ObservableRefCount;

import j4.g_2;

import n4.RxJavaPlugins;

public abstract class RefCountSource<T> extends Observable<T> {

    public abstract void connect(g_2 connection);

    /**
     * Shared view that connects on the first subscriber and disconnects after the last one leaves.
     */
    public Observable<T> share() {
        return RxJavaPlugins.onAssembly(new ObservableRefCount<T>(this));
    }
}
