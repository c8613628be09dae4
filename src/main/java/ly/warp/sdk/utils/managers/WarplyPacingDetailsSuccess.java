/*
 * Carries a pacing-details result from the network callback to the main looper, where run() gives
 * it to the receiver saved in WarplyPacingDetailsCall.
 */
package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.models.PacingDetails;

class WarplyPacingDetailsSuccess implements Runnable {
    final WarplyPacingDetailsReceiver outer;
    final PacingDetails result;

    WarplyPacingDetailsSuccess(WarplyPacingDetailsReceiver outer, PacingDetails pacingDetails) {
        this.outer = outer;
        this.result = pacingDetails;
    }

    /**
     * Runs on the main looper, so the receiver gets the pacing details on the UI thread.
     */
    public void run() {
        this.outer.outer.receiver.onSuccess(this.result);
    }
}
