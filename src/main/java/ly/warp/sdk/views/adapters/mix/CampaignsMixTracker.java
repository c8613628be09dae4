/*
 * Reports campaign views and clicks as small JSON events posted through Warply's API service with
 * the app UUID. trackCampaignsView walks a range of the controller's mixed positions and skips
 * those without a campaign. It remembers each session UUID so that one tracker reports a
 * campaign's view only once. Clicks are sent every time they are tracked.
 */
package ly.warp.sdk.views.adapters.mix;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ly.warp.sdk.Warply;
import ly.warp.sdk.io.models.Campaign;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the views and clicks of the campaigns that the controller placed; each campaign's view is
 * sent once.
 */
public class CampaignsMixTracker {

    private final CampaignsMixController mController;
    /**
     * Session UUIDs already reported as viewed; entries are never removed during the tracker's
     * life.
     */
    private final Set<String> mViewedCampaigns = new HashSet<>();

    public CampaignsMixTracker(CampaignsMixController controller) {
        mController = controller;
    }

    public void trackCampaignsView(int firstVisiblePosition, int lastVisiblePosition) {
        // Both ends are inclusive, so positions 3 to 5 check three positions; a last position
        // below the first checks none.
        for (int position = firstVisiblePosition; position <= lastVisiblePosition; position++) {
            Campaign campaign = mController.getCampaignItem(position);
            // Set.add returns false for a UUID already present, so scrolling back over a campaign
            // sends no second view, and two campaigns sharing a session UUID count as one.
            if (campaign != null && mViewedCampaigns.add(campaign.getSessionUUID())) {
                send("view", campaign);
            }
        }
    }

    public void trackCampaignClick(Campaign campaign) {
        send("click", campaign);
    }

    private void send(String type, Campaign campaign) {
        Map<String, String> event = new HashMap<>();
        event.put("type", type);
        event.put("session_uuid", campaign.getSessionUUID());
        // The body is a JSON object with exactly two keys, type and session_uuid.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(event).toString());
        // The call is queued asynchronously and both callbacks are empty, so the outcome of a send
        // is never reported back.
        Warply.getApiService().sendEvent(Warply.getAppUuid(), body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
