/*
 * Binds a request and a receiver to the order submission. Through retry(), it supplies the
 * WarplySubmitOrderRetry that resubmits them after a token refresh.
 */
package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

/**
 * submitOrder's receiver.
 */
class WarplySubmitOrderReceiver extends WarplyJsonReceiver {

    WarplySubmitOrderReceiver(CallbackReceiver receiver, JSONObject request) {
        super(receiver, request);
    }

    @Override
    CallbackReceiver<JSONObject> retry() {
        return new WarplySubmitOrderRetry(this);
    }
}
