/*
 * Generic result callback shared by the SDK's public calls and its response handlers.
 */
package ly.warp.sdk.io.callbacks;

/**
 * Receives the result of an SDK call, or the error code (an HTTP code or the reply's status) when
 * it fails.
 */
public interface CallbackReceiver<T> {

    void onSuccess(T result);

    void onFailure(int errorCode);
}
