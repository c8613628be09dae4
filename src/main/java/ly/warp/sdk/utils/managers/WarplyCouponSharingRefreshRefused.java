package ly.warp.sdk.utils.managers;

class WarplyCouponSharingRefreshRefused implements Runnable {
    final /* synthetic */ WarplyCouponSharingRetry this$1;
    final /* synthetic */ int val$status;

    WarplyCouponSharingRefreshRefused(WarplyCouponSharingRetry this$1, int status) {
        this.this$1 = this$1;
        this.val$status = status;
    }

    /**
     * Forwards the status captured at construction to the receiver held by the
     * WarplyCouponSharingReceiver.
     */
    public void run() {
        this.this$1.outer.receiver.onFailure(this.val$status);
    }
}
