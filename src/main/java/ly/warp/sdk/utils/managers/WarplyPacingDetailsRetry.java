/*
 * Completes the 401 path of the pacing-details call. Once the token refresh answers, status 1
 * resends the request, and any other outcome fails the original receiver on the calling thread.
 */
package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

class WarplyPacingDetailsRetry implements CallbackReceiver<JSONObject> {
    final WarplyPacingDetailsReceiver outer;

    WarplyPacingDetailsRetry(WarplyPacingDetailsReceiver outer) {
        this.outer = outer;
    }

    /**
     * Runs after a token refresh. On status 1, getPacingDetails is sent again with the saved
     * request and the same receiver.
     */
    public void onSuccess(JSONObject result) {
        // A missing status defaults to 2 and reaches the receiver as a failure.
        int status = result.optInt("status", 2);
        if (status == 1) {
            WarplyManager.getPacingDetails(this.outer.outer.request, this.outer.outer.receiver);
        } else {
            this.outer.outer.receiver.onFailure(status);
        }
    }

    /**
     * A failed refresh passes its own status code to the receiver, not the 401 that started the
     * refresh.
     */
    public void onFailure(int status) {
        this.outer.outer.receiver.onFailure(status);
    }
}
