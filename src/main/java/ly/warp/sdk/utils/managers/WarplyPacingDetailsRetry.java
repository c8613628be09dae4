package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

class WarplyPacingDetailsRetry implements CallbackReceiver<JSONObject> {
    final /* synthetic */ WarplyPacingDetailsReceiver this$1;

    WarplyPacingDetailsRetry(WarplyPacingDetailsReceiver this$1) {
        this.this$1 = this$1;
    }

    /**
     * Runs after a token refresh. On status 1, getPacingDetails is sent again with the saved
     * request and the same receiver.
     */
    public void onSuccess(JSONObject result) {
        // A missing status defaults to 2 and reaches the receiver as a failure.
        int status = result.optInt("status", 2);
        if (status == 1) {
            WarplyManager.getPacingDetails(this.this$1.this$0.request, this.this$1.this$0.receiver);
        } else {
            this.this$1.this$0.receiver.onFailure(status);
        }
    }

    public void onFailure(int status) {
        this.this$1.this$0.receiver.onFailure(status);
    }
}
