/*
 * List of inbox campaigns that can count its new ones.
 */
package ly.warp.sdk.io.models;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The campaigns of the inbox; the new ones count as unread.
 */
public class CampaignList extends ArrayList<Campaign> {

    public CampaignList(Collection<Campaign> campaigns) {
        super(campaigns);
    }

    /**
     * Counts campaigns whose isNew is true: three campaigns with two new give 2, and an empty list
     * gives 0.
     */
    public int getUnreadCampaignsCount() {
        int count = 0;
        for (Campaign campaign : this) {
            if (campaign.isNew()) count++;
        }
        return count;
    }
}
