package ly.warp.sdk.utils.managers;

import org.json.JSONObject;

class WarplyCampaignsFutureSuccess implements Runnable {
    final /* synthetic */ WarplyCampaignsFutureCallback this$0;
    final /* synthetic */ JSONObject val$result;

    WarplyCampaignsFutureSuccess(WarplyCampaignsFutureCallback this$0, JSONObject result) {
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
