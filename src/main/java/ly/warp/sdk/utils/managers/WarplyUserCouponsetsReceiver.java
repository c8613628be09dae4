/*
 * Links the couponset step to the coupon step of a joined coupons request. The coupon request
 * reuses the call's saved request, and its WarplyUserCouponsReceiver gets both this object and the
 * loaded couponsets. Through this object's outer field, later steps reach the call's request and
 * final receiver.
 */
package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.io.models.CouponsetsList;

/**
 * After couponsets load, fetches the user's coupons and passes the couponsets on so each coupon
 * can be matched to one.
 */
class WarplyUserCouponsetsReceiver implements CallbackReceiver<CouponsetsList> {
    final WarplyUserCouponsCall outer;

    WarplyUserCouponsetsReceiver(final WarplyUserCouponsCall outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(final CouponsetsList result) {
        WarplyManager.getUserCoupons(this.outer.request, new WarplyUserCouponsReceiver(this, result));
    }

    @Override
    public void onFailure(final int errorCode) {
        // A couponset failure skips the coupon request.
        this.outer.receiver.onFailure(errorCode);
    }
}
