/*
 * First stage of a two-step campaigns fetch. Once the public campaigns arrive, it posts a tracking
 * event and starts the personalized fetch with the same request. WarplyJoinedCampaignsReceiver is
 * given both this receiver and the public list. Only a failure in this first stage reaches the
 * caller's receiver directly. The request and receiver come from the shared WarplyCampaignsCall.
 */
package ly.warp.sdk.utils.managers;

import java.util.ArrayList;

import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.io.models.Campaign;
import ly.warp.sdk.io.models.LoyaltySDKDynatraceEventModel;

import org.greenrobot.eventbus.EventBus;

class WarplyPublicCampaignsReceiver implements CallbackReceiver<ArrayList<Campaign>> {
    final WarplyCampaignsCall outer;

    WarplyPublicCampaignsReceiver(WarplyCampaignsCall outer) {
        this.outer = outer;
    }

    /**
     * The campaigns success event is posted before the personalized fetch starts, so it fires even
     * if that second call fails.
     */
    public void onSuccess(ArrayList<Campaign> result) {
        LoyaltySDKDynatraceEventModel nonTelcoGetCampaignsSuccessEvent = new LoyaltySDKDynatraceEventModel();
        nonTelcoGetCampaignsSuccessEvent.setEventName("custom_success_campaigns_loyalty");
        EventBus.getDefault().post(new WarplyEventBusManager(nonTelcoGetCampaignsSuccessEvent));
        // The public list is not delivered to the caller here. It travels only inside the new
        // WarplyJoinedCampaignsReceiver.
        WarplyManager.getCampaignsPersonalized(this.outer.request, new WarplyJoinedCampaignsReceiver(this, result));
    }

    /**
     * On failure the personalized fetch never runs. The error event goes out, then the receiver
     * gets the same status.
     */
    public void onFailure(int status) {
        LoyaltySDKDynatraceEventModel nonTelcoGetCampaignsFailureEvent = new LoyaltySDKDynatraceEventModel();
        nonTelcoGetCampaignsFailureEvent.setEventName("custom_error_campaigns_loyalty");
        EventBus.getDefault().post(new WarplyEventBusManager(nonTelcoGetCampaignsFailureEvent));
        this.outer.receiver.onFailure(status);
    }
}
