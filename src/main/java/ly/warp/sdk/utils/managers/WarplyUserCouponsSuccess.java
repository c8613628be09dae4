/*
 * Hands activeCouponList from the WarplyUserCouponsCall, reached through three outer links, to
 * that call's receiver; the list is read when run executes, not when this is built.
 */
package ly.warp.sdk.utils.managers;

/**
 * Delivers the sorted active coupon list to the receiver on the main thread.
 */
class WarplyUserCouponsSuccess implements Runnable {
    final WarplyUserCouponsReceiver outer;

    WarplyUserCouponsSuccess(final WarplyUserCouponsReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.outer.outer.receiver.onSuccess(this.outer.outer.outer.activeCouponList);
    }
}
