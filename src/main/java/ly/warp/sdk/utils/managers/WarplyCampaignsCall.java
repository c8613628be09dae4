/*
 * Pairs a campaigns request with its receiver so a later callback can reach both; the raw receiver
 * type leaves the result type unchecked.
 */
package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.io.request.WarplyGetCampaignsRequest;

/**
 * What getCampaigns was asked with, for its callbacks.
 */
class WarplyCampaignsCall {
    final CallbackReceiver receiver;
    final WarplyGetCampaignsRequest request;

    WarplyCampaignsCall(CallbackReceiver receiver, WarplyGetCampaignsRequest request) {
        this.receiver = receiver;
        this.request = request;
    }
}
