/*
 * Deferred failure report for coupon sharing. WarplyCouponSharingReceiver builds it through
 * failure(int), and WarplyJsonReceiver posts it so the error code reaches the caller's receiver on
 * the main looper.
 */
package ly.warp.sdk.utils.managers;

/**
 * Runnable that passes an error code to the receiver's onFailure when it runs.
 */
class WarplyCouponSharingFailure implements Runnable {
    final int errorCode;

    final WarplyCouponSharingReceiver outer;

    WarplyCouponSharingFailure(final WarplyCouponSharingReceiver outer, final int errorCode) {
        this.outer = outer;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        this.outer.receiver.onFailure(this.errorCode);
    }
}
