package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

/**
 * The outer of submitOrder.
 */
class WarplyManager$38 extends WarplyJsonReceiver {

    WarplyManager$38(CallbackReceiver receiver, JSONObject request) {
        super(receiver, request);
    }

    @Override
    CallbackReceiver<JSONObject> retry() {
        return new WarplyManager$38$3(this);
    }
}
