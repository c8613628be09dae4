package ly.warp.sdk.utils.managers;

import java.util.ArrayList;

import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.io.models.Campaign;
import ly.warp.sdk.io.models.LoyaltySDKDynatraceEventModel;

import org.greenrobot.eventbus.EventBus;

class WarplyPublicCampaignsReceiver implements CallbackReceiver<ArrayList<Campaign>> {
    final /* synthetic */ WarplyCampaignsCall this$0;

    WarplyPublicCampaignsReceiver(WarplyCampaignsCall this$0) {
        this.this$0 = this$0;
    }

    /**
     * The campaigns success event is posted before the personalized fetch starts, so it fires even
     * if that second call fails.
     */
    public void onSuccess(ArrayList<Campaign> result) {
        LoyaltySDKDynatraceEventModel nonTelcoGetCampaignsSuccessEvent = new LoyaltySDKDynatraceEventModel();
        nonTelcoGetCampaignsSuccessEvent.setEventName("custom_success_campaigns_loyalty");
        EventBus.getDefault().post(new WarplyEventBusManager(nonTelcoGetCampaignsSuccessEvent));
        WarplyManager.getCampaignsPersonalized(this.this$0.request, new WarplyJoinedCampaignsReceiver(this, result));
    }

    /**
     * On failure the personalized fetch never runs. The error event goes out, then the receiver
     * gets the same status.
     */
    public void onFailure(int status) {
        LoyaltySDKDynatraceEventModel nonTelcoGetCampaignsFailureEvent = new LoyaltySDKDynatraceEventModel();
        nonTelcoGetCampaignsFailureEvent.setEventName("custom_error_campaigns_loyalty");
        EventBus.getDefault().post(new WarplyEventBusManager(nonTelcoGetCampaignsFailureEvent));
        this.this$0.receiver.onFailure(status);
    }
}
