package ly.warp.sdk.utils.managers;

import org.json.JSONObject;

class WarplyStatusSuccess implements Runnable {
    final /* synthetic */ WarplyStatusReceiver this$0;
    final /* synthetic */ JSONObject val$result;

    WarplyStatusSuccess(WarplyStatusReceiver this$0, JSONObject result) {
        this.this$0 = this$0;
        this.val$result = result;
    }

    /**
     * Hands the captured result to the receiver unchanged, on whichever thread posts this.
     */
    public void run() {
        this.this$0.val$receiver.onSuccess(this.val$result);
    }
}
