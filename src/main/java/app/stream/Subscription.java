package app.stream;

public interface Subscription {
    /**
     * The handle passed to Subscriber.onSubscribe.
     */
    void request(long count);

    void cancel();
}
