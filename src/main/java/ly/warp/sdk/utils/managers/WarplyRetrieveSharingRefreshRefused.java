/*
 * Delivers a status other than 1 from an answered token refresh to the retrieve-sharing caller.
 * The code is passed as is, so a reply with no status arrives as 2.
 */
package ly.warp.sdk.utils.managers;

/**
 * Posted to the main looper, so the receiver's failure callback runs on the main thread.
 */
class WarplyRetrieveSharingRefreshRefused implements Runnable {
    final int errorCode;

    final WarplyRetrieveSharingRetry outer;

    WarplyRetrieveSharingRefreshRefused(final WarplyRetrieveSharingRetry outer, final int errorCode) {
        this.outer = outer;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        this.outer.outer.receiver.onFailure(this.errorCode);
    }
}
