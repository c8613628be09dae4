/*
 * Coupon-sharing variant of WarplyJsonReceiver. It supplies the receiver that runs after a token
 * refresh and the Runnable that reports other failures, and it keeps the request so the call can
 * be repeated.
 */
package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

/**
 * cosmoteCouponSharing's receiver.
 */
class WarplyCouponSharingReceiver extends WarplyJsonReceiver {

    WarplyCouponSharingReceiver(CallbackReceiver receiver, JSONObject request) {
        super(receiver, request);
    }

    @Override
    CallbackReceiver<JSONObject> retry() {
        // A new retry receiver is built for each 401. It holds this receiver so it can reach the
        // same request and caller.
        return new WarplyCouponSharingRetry(this);
    }

    @Override
    Runnable failure(int errorCode) {
        return new WarplyCouponSharingFailure(this, errorCode);
    }
}
