/*
 * Keeps one Campaign for a list row and acts as that row's click listener, opening the campaign's
 * index URL with ACTION_VIEW.
 */
package ly.warp.sdk.views;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ly.warp.sdk.io.models.Campaign;

/**
 * Holds the campaign of a list item; a click opens the campaign's page.
 */
public class CampaignItemViewHolder implements View.OnClickListener {

    private final Campaign mCampaign;

    public CampaignItemViewHolder(Campaign campaign) {
        mCampaign = campaign;
    }

    public Campaign getCampaign() {
        return mCampaign;
    }

    @Override
    public void onClick(View v) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the view's context is not an
        // Activity; Uri.parse throws on a null index URL.
        v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mCampaign.getIndexUrl()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
