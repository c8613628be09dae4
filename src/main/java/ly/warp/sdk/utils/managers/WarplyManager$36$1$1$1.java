package ly.warp.sdk.utils.managers;

/**
 * Delivers the sorted active coupon list to the receiver on the main thread.
 */
class WarplyManager$36$1$1$1 implements Runnable {
    final WarplyManager$36$1$1 outer;

    WarplyManager$36$1$1$1(final WarplyManager$36$1$1 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.outer.outer.receiver.onSuccess(this.outer.outer.outer.activeCouponList);
    }
}
