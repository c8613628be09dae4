package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

/**
 * The outer of cosmoteRetrieveSharing.
 */
class WarplyRetrieveSharingReceiver extends WarplyJsonReceiver {

    WarplyRetrieveSharingReceiver(CallbackReceiver receiver, JSONObject request) {
        super(receiver, request);
    }

    @Override
    CallbackReceiver<JSONObject> retry() {
        return new WarplyManager$33$3(this);
    }
}
