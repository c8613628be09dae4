package ly.warp.sdk.utils.managers;

import java.util.ArrayList;

import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.io.models.Campaign;

class WarplyJoinedCampaignsReceiver implements CallbackReceiver<ArrayList<Campaign>> {
    final /* synthetic */ WarplyPublicCampaignsReceiver this$1;
    final /* synthetic */ ArrayList<Campaign> val$result;

    WarplyJoinedCampaignsReceiver(WarplyPublicCampaignsReceiver this$1, ArrayList<Campaign> result) {
        this.this$1 = this$1;
        this.val$result = result;
    }

    /**
     * Hands the receiver the public campaigns followed by the personalized ones.
     */
    public void onSuccess(ArrayList<Campaign> personalized) {
        ArrayList<Campaign> campaigns = new ArrayList<>(this.val$result);
        campaigns.addAll(personalized);
        this.this$1.this$0.receiver.onSuccess(campaigns);
    }

    public void onFailure(int status) {
        this.this$1.this$0.receiver.onFailure(status);
    }
}
