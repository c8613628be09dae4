/*
 * Carries a JSON result to the receiver held by a WarplyStatusReceiver, as a Runnable so it can be
 * posted to a Handler or an executor.
 */
package ly.warp.sdk.utils.managers;

import org.json.JSONObject;

class WarplyStatusSuccess implements Runnable {
    final WarplyStatusReceiver outer;
    final JSONObject result;

    WarplyStatusSuccess(WarplyStatusReceiver outer, JSONObject result) {
        this.outer = outer;
        this.result = result;
    }

    /**
     * Hands the captured result to the receiver unchanged, on whichever thread posts this.
     */
    public void run() {
        this.outer.receiver.onSuccess(this.result);
    }
}
