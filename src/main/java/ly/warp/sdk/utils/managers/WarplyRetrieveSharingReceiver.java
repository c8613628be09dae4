/*
 * Binds a request and a receiver to the retrieve-sharing call. Through retry(), it supplies the
 * WarplyRetrieveSharingRetry that resends them after a token refresh.
 */
package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

/**
 * cosmoteRetrieveSharing's receiver.
 */
class WarplyRetrieveSharingReceiver extends WarplyJsonReceiver {

    WarplyRetrieveSharingReceiver(CallbackReceiver receiver, JSONObject request) {
        super(receiver, request);
    }

    @Override
    CallbackReceiver<JSONObject> retry() {
        return new WarplyRetrieveSharingRetry(this);
    }
}
