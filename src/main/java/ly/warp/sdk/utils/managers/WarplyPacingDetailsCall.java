/*
 * Holds the receiver and request of one pacing-details call, so the retry path can send the same
 * request again to the same receiver.
 */
package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

/**
 * What getPacingDetails was asked with, for its callbacks.
 */
class WarplyPacingDetailsCall {
    final CallbackReceiver receiver;
    final JSONObject request;

    WarplyPacingDetailsCall(CallbackReceiver receiver, JSONObject request) {
        this.receiver = receiver;
        this.request = request;
    }
}
