package ly.warp.sdk.utils.managers;

import org.json.JSONObject;

class WarplyManager$27$1 implements Runnable {
    final /* synthetic */ WarplyManager$27 this$0;
    final /* synthetic */ JSONObject val$result;

    WarplyManager$27$1(WarplyManager$27 this$0, JSONObject result) {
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
