/*
 * A Runnable that, when run, hands a status captured at construction to the failure callback of
 * the receiver held by a WarplyCouponSharingReceiver.
 */
package ly.warp.sdk.utils.managers;

class WarplyCouponSharingStatusFailure implements Runnable {
    final WarplyCouponSharingReceiver outer;
    final int status;

    WarplyCouponSharingStatusFailure(WarplyCouponSharingReceiver outer, int status) {
        this.outer = outer;
        this.status = status;
    }

    /**
     * Reports the captured status to the outer receiver, on the thread that posts this.
     */
    public void run() {
        this.outer.receiver.onFailure(this.status);
    }
}
