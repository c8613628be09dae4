package ly.warp.sdk.utils.managers;

class WarplyManager$35$3$1 implements Runnable {
    final /* synthetic */ WarplyManager$35$3 this$1;
    final /* synthetic */ int val$status;

    WarplyManager$35$3$1(WarplyManager$35$3 this$1, int status) {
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
