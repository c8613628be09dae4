package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

/**
 * The outer of cosmoteSharing.
 */
class WarplySharingReceiver extends WarplyJsonReceiver {

    WarplySharingReceiver(CallbackReceiver receiver, JSONObject request) {
        super(receiver, request);
    }

    @Override
    CallbackReceiver<JSONObject> retry() {
        return new WarplyManager$32$3(this);
    }
}
