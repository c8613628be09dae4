/*
 * Reports a token refresh that answered with a status other than 1. WarplyCouponSharingRetry posts
 * it to the main looper, and it passes that status on as the failure code.
 */
package ly.warp.sdk.utils.managers;

class WarplyCouponSharingRefreshRefused implements Runnable {
    final WarplyCouponSharingRetry outer;
    final int status;

    WarplyCouponSharingRefreshRefused(WarplyCouponSharingRetry outer, int status) {
        this.outer = outer;
        this.status = status;
    }

    /**
     * Forwards the status captured at construction to the receiver held by the
     * WarplyCouponSharingReceiver.
     */
    public void run() {
        this.outer.outer.receiver.onFailure(this.status);
    }
}
