package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.models.PacingDetails;

class WarplyPacingDetailsSuccess implements Runnable {
    final /* synthetic */ WarplyPacingDetailsReceiver this$1;
    final /* synthetic */ PacingDetails val$result;

    WarplyPacingDetailsSuccess(WarplyPacingDetailsReceiver this$1, PacingDetails pacingDetails) {
        this.this$1 = this$1;
        this.val$result = pacingDetails;
    }

    /**
     * Runs on the main looper, so the receiver gets the pacing details on the UI thread.
     */
    public void run() {
        this.this$1.this$0.receiver.onSuccess(this.val$result);
    }
}
