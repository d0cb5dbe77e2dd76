package app.stream;

public interface Subscriber {
    /**
     * Values arrive as Object, so receivers must cast them themselves.
     */
    void onSubscribe(Subscription subscription);

    void onNext(Object value);

    void onError(Throwable throwable);

    void onComplete();
}
