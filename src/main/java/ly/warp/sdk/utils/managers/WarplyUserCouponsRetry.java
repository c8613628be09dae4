/*
 * Finishes a user-coupons request after a token refresh. It reaches the original call's request
 * and final receiver through three outer links: WarplyUserCouponsReceiver, then
 * WarplyUserCouponsetsReceiver, then WarplyUserCouponsCall. On refresh status 1 the repeated
 * result is fed back into the same WarplyUserCouponsReceiver, so the couponset join runs again.
 * Any other outcome ends at the caller's receiver.
 */
package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.io.models.CouponList;

import org.json.JSONObject;

class WarplyUserCouponsRetry implements CallbackReceiver<JSONObject> {
    final WarplyUserCouponsReceiver outer;

    WarplyUserCouponsRetry(final WarplyUserCouponsReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(final JSONObject result) {
        // A missing status defaults to 2.
        final int status = result.optInt("status", 2);
        if (status == 1) {
            // After a successful refresh, the coupons are requested again and joined as on the first
            // try; a second failure goes straight to the final receiver.
            WarplyManager.getUserCoupons(this.outer.outer.outer.request, new CallbackReceiver<CouponList>() {
                @Override
                public void onSuccess(final CouponList coupons) {
                    // Re-enters the receiver's join with the couponsets it already holds, so the
                    // couponsets are not fetched a second time.
                    outer.onSuccess(coupons);
                }

                @Override
                public void onFailure(final int errorCode) {
                    outer.outer.outer.receiver.onFailure(errorCode);
                }
            });
        }
        else {
            // A non-1 refresh status is passed on as the error code.
            this.outer.outer.outer.receiver.onFailure(status);
        }
    }

    @Override
    public void onFailure(final int errorCode) {
        // A failed refresh request hands its code straight to the caller, and no coupon request is
        // made.
        this.outer.outer.outer.receiver.onFailure(errorCode);
    }
}
