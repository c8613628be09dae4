/*
 * Holds a JSONObject and the WarplyCampaignsFutureCallback whose raw receiver should get it;
 * whatever runs or posts this Runnable decides the thread.
 */
package ly.warp.sdk.utils.managers;

import org.json.JSONObject;

class WarplyCampaignsFutureSuccess implements Runnable {
    final WarplyCampaignsFutureCallback outer;
    final JSONObject result;

    WarplyCampaignsFutureSuccess(WarplyCampaignsFutureCallback outer, JSONObject result) {
        this.outer = outer;
        this.result = result;
    }

    /**
     * Passes the captured result to the outer receiver as is, on the thread that posts it.
     */
    public void run() {
        this.outer.receiver.onSuccess(this.result);
    }
}
