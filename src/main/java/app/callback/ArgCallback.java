/*
 * Defines a one-method callback that receives a single untyped value.
 */
package app.callback;

/** 单参数回调接口。 */
public interface ArgCallback {
    void call(Object arg);
}
