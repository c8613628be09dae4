package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

/**
 * The outer of validateCoupon.
 */
class WarplyManager$28 extends WarplyJsonReceiver {
    final JSONObject val$request;
    final CallbackReceiver val$receiver;

    WarplyManager$28(JSONObject request, CallbackReceiver receiver) {
        super(receiver, request);
        this.val$request = request;
        this.val$receiver = receiver;
    }

    @Override
    CallbackReceiver<JSONObject> retry() {
        return new WarplyManager$28$1(this);
    }
}
