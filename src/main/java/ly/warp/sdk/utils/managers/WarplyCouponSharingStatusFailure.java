package ly.warp.sdk.utils.managers;

class WarplyCouponSharingStatusFailure implements Runnable {
    final /* synthetic */ WarplyCouponSharingReceiver this$0;
    final /* synthetic */ int val$status;

    WarplyCouponSharingStatusFailure(WarplyCouponSharingReceiver this$0, int status) {
        this.this$0 = this$0;
        this.val$status = status;
    }

    /**
     * Reports the captured status to the outer receiver, on the thread that posts this.
     */
    public void run() {
        this.this$0.receiver.onFailure(this.val$status);
    }
}
