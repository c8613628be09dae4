/*
 * Wraps a caller's receiver and turns a JSON reply into success or failure by its status field.
 * Transport failures pass through unchanged, all on the thread that calls it.
 */
package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

/**
 * Sorts a JSON reply by its "status" field. Only status 1 counts as success.
 */
class WarplyStatusReceiver implements CallbackReceiver<JSONObject> {
    final CallbackReceiver receiver;

    WarplyStatusReceiver(CallbackReceiver callbackReceiver) {
        this.receiver = callbackReceiver;
    }

    public void onSuccess(JSONObject result) {
        // A missing "status" reads as 2, so the receiver gets onFailure(2).
        int status = result.optInt("status", 2);
        if (status == 1) {
            // The whole reply object is passed on, not just a part of it.
            this.receiver.onSuccess(result);
        } else {
            this.receiver.onFailure(status);
        }
    }

    public void onFailure(int status) {
        this.receiver.onFailure(status);
    }
}
