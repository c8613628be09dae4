/*
 * Binds a validateCoupon request and its caller's receiver to WarplyJsonReceiver, and supplies
 * WarplyValidateCouponRetry for the retry path.
 */
package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

/**
 * validateCoupon's receiver.
 */
class WarplyValidateCouponReceiver extends WarplyJsonReceiver {

    WarplyValidateCouponReceiver(JSONObject request, CallbackReceiver receiver) {
        // The superclass takes the receiver first and the request second.
        super(receiver, request);
    }

    @Override
    CallbackReceiver<JSONObject> retry() {
        return new WarplyValidateCouponRetry(this);
    }
}
