/*
 * Second step of getCampaigns. It holds the public campaigns already fetched and, when the
 * personalized ones arrive, joins both lists for the caller's receiver, reached through
 * outer.outer.
 */
package ly.warp.sdk.utils.managers;

import java.util.ArrayList;

import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.io.models.Campaign;

class WarplyJoinedCampaignsReceiver implements CallbackReceiver<ArrayList<Campaign>> {
    final WarplyPublicCampaignsReceiver outer;
    final ArrayList<Campaign> result;

    WarplyJoinedCampaignsReceiver(WarplyPublicCampaignsReceiver outer, ArrayList<Campaign> result) {
        this.outer = outer;
        this.result = result;
    }

    /**
     * Hands the receiver the public campaigns followed by the personalized ones.
     */
    public void onSuccess(ArrayList<Campaign> personalized) {
        // The list is copied, so the held public list is not changed. With 3 public and 2
        // personalized campaigns the receiver gets 5, with the public ones first.
        ArrayList<Campaign> campaigns = new ArrayList<>(this.result);
        campaigns.addAll(personalized);
        this.outer.outer.receiver.onSuccess(campaigns);
    }

    public void onFailure(int status) {
        // A failed personalized fetch discards the public campaigns; the receiver sees only the
        // status.
        this.outer.outer.receiver.onFailure(status);
    }
}
