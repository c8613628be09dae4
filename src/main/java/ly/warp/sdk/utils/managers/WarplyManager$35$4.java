package ly.warp.sdk.utils.managers;

/**
 * Runnable that passes an error code to the receiver's onFailure when it runs.
 */
class WarplyManager$35$4 implements Runnable {
    final int errorCode;

    final WarplyCouponSharingReceiver outer;

    WarplyManager$35$4(final WarplyCouponSharingReceiver outer, final int errorCode) {
        this.outer = outer;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        this.outer.receiver.onFailure(this.errorCode);
    }
}
