/*
 * Checks RefCountSource.refCount. The first subscriber calls connect, later subscribers share that
 * connection, disposing the last subscriber disposes it, and a new subscriber then connects again.
 * It also checks that a HeldValue works as an Observable of the value it holds.
 */
package app.observable;

import static org.junit.Assert.*;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;
import org.junit.Test;

public class RefCountSourceTest {

    @Test
    public void connectsOnFirstSubscriberAndDisconnectsAfterLast() {
        // Slot 0 counts calls to connect; slot 1 counts disposals of the Disposable handed to the
        // connection consumer.
        int[] connects = new int[2];
        PublishSubject<String> upstream = PublishSubject.create();
        RefCountSource<String> source = new RefCountSource<String>() {
            @Override
            public void connect(Consumer<? super Disposable> connection) {
                connects[0]++;
                try {
                    // Consumer.accept may throw a checked Exception, so it is rethrown as
                    // unchecked.
                    connection.accept(Disposables.fromAction(() -> connects[1]++));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            protected void subscribeActual(Observer<? super String> observer) {
                upstream.subscribe(observer);
            }
        };
        Observable<String> shared = source.refCount();
        TestObserver<String> a = shared.test();
        TestObserver<String> b = shared.test();
        upstream.onNext("x");
        a.assertValue("x");
        b.assertValue("x");
        a.dispose();
        // One subscriber still remains, so the connection stays open: one connect and no disposal.
        assertArrayEquals(new int[] {1, 0}, connects);
        b.dispose();
        assertArrayEquals(new int[] {1, 1}, connects);
        shared.test();
        // After a full disconnect, a new subscriber triggers a second connect.
        assertArrayEquals(new int[] {2, 1}, connects);
    }

    @Test
    public void heldValueIsAnObservableOfItsValue() {
        HeldValue<String> held = new HeldValue<String>("abc") {
            @Override
            protected void subscribeActual(Observer<? super String> observer) {
                // value is the string given to the constructor; emitting it and mapping it to its
                // length gives 3 for "abc".
                Observable.just(value).subscribe(observer);
            }
        };
        held.map(String::length).test().assertValue(3);
    }
}
