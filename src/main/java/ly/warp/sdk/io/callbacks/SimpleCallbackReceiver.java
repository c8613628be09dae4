/*
 * Base receiver for callers that override only the outcome they need; the other outcome is
 * ignored.
 */
package ly.warp.sdk.io.callbacks;

/**
 * A receiver whose callbacks do nothing unless overridden.
 */
public abstract class SimpleCallbackReceiver<T> implements CallbackReceiver<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
