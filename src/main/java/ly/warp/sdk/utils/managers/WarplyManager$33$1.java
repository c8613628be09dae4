package ly.warp.sdk.utils.managers;

import org.json.JSONObject;

class WarplyManager$33$1 implements Runnable {
    final /* synthetic */ WarplyManager$33 this$0;
    final /* synthetic */ JSONObject val$result;

    WarplyManager$33$1(WarplyManager$33 this$0, JSONObject result) {
        this.this$0 = this$0;
        this.val$result = result;
    }

    /**
     * Passes the captured result to the outer receiver as is, on the thread that posts it.
     */
    public void run() {
        this.this$0.val$receiver.onSuccess(this.val$result);
    }
}
