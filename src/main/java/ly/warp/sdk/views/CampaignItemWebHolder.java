/*
 * Adds no behavior to CampaignItemViewHolder, so only its type sets it apart from the base holder.
 */
package ly.warp.sdk.views;

import ly.warp.sdk.io.models.Campaign;

/**
 * The holder of a campaign shown as a web page; the mix controller does not track its clicks.
 */
public class CampaignItemWebHolder extends CampaignItemViewHolder {

    public CampaignItemWebHolder(Campaign campaign) {
        super(campaign);
    }
}
