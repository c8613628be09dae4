/*
 * Binds a request and a receiver to the sharing call. Through retry(), it supplies the
 * WarplySharingRetry that resends them after a token refresh.
 */
package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

/**
 * cosmoteSharing's receiver.
 */
class WarplySharingReceiver extends WarplyJsonReceiver {

    WarplySharingReceiver(CallbackReceiver receiver, JSONObject request) {
        super(receiver, request);
    }

    @Override
    CallbackReceiver<JSONObject> retry() {
        return new WarplySharingRetry(this);
    }
}
