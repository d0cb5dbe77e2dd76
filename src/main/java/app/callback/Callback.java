/*
 * Defines a one-method callback invoked with no arguments or result.
 */
package app.callback;

/** 无参回调接口。 */
public interface Callback {
    void call();
}
