package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

/**
 * validateCoupon's receiver.
 */
class WarplyValidateCouponReceiver extends WarplyJsonReceiver {
    final JSONObject val$request;
    final CallbackReceiver val$receiver;

    WarplyValidateCouponReceiver(JSONObject request, CallbackReceiver receiver) {
        super(receiver, request);
        this.val$request = request;
        this.val$receiver = receiver;
    }

    @Override
    CallbackReceiver<JSONObject> retry() {
        return new WarplyValidateCouponRetry(this);
    }
}
