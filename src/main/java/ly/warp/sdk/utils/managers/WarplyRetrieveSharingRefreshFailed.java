/*
 * Delivers the error code of a failed token refresh to the retrieve-sharing caller. It reaches the
 * receiver through the retry object and then its WarplyRetrieveSharingReceiver.
 */
package ly.warp.sdk.utils.managers;

/**
 * Posted to the main looper, so the receiver's failure callback runs on the main thread.
 */
class WarplyRetrieveSharingRefreshFailed implements Runnable {
    final int errorCode;

    final WarplyRetrieveSharingRetry outer;

    WarplyRetrieveSharingRefreshFailed(final WarplyRetrieveSharingRetry outer, final int errorCode) {
        this.outer = outer;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        this.outer.outer.receiver.onFailure(this.errorCode);
    }
}
