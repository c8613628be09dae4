/*
 * Holds the receiver, request and active coupon list of one user-coupons call. Its callbacks read
 * and fill these through their outer references.
 */
package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.io.models.CouponList;

import org.json.JSONObject;

/**
 * What getUserCouponsWithCouponsets was asked with, for its callbacks.
 */
class WarplyUserCouponsCall {
    final CallbackReceiver receiver;
    final JSONObject request;
    final CouponList activeCouponList = new CouponList();

    WarplyUserCouponsCall(CallbackReceiver receiver, JSONObject request) {
        this.receiver = receiver;
        this.request = request;
    }
}
