/*
 * Wraps the caller's callback for the personalized campaigns request. On success it posts a
 * success analytics event on the EventBus, then passes the list through. On a 401 it refreshes the
 * token and, if the refresh reports status 1, sends the same request again with the original
 * callback; otherwise the failure is forwarded. Other errors post an error event before failing.
 */
package ly.warp.sdk.utils.managers;

import java.util.ArrayList;

import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.io.models.Campaign;
import ly.warp.sdk.io.models.LoyaltySDKDynatraceEventModel;
import ly.warp.sdk.io.request.WarplyGetCampaignsRequest;
import ly.warp.sdk.io.request.WarplyRefreshTokenRequest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class WarplyCampaignsPersonalizedReceiver implements CallbackReceiver<ArrayList<Campaign>> {

    final CallbackReceiver receiver;
    /**
     * Kept so the identical request can be resent after a successful token refresh.
     */
    final WarplyGetCampaignsRequest request;

    WarplyCampaignsPersonalizedReceiver(CallbackReceiver receiver, WarplyGetCampaignsRequest request){
        this.receiver = receiver;
        this.request = request;
    }

    @Override
    public void onSuccess(final ArrayList<Campaign> result) {
        LoyaltySDKDynatraceEventModel dynatraceEvent = new LoyaltySDKDynatraceEventModel();
        dynatraceEvent.setEventName("custom_success_campaigns_personalized_loyalty");
        EventBus.getDefault().post(new WarplyEventBusManager(dynatraceEvent));

        receiver.onSuccess(result);
    }

    @Override
    public void onFailure(final int errorCode) {

        if(errorCode == 401){
            WarplyManager.refreshToken(new WarplyRefreshTokenRequest(), new CallbackReceiver<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    // A missing status defaults to 2, so that response reaches the caller as
                    // failure code 2.
                    int status = result.optInt("status", 2);
                    if(status == 1){
                        WarplyManager.getCampaignsPersonalized(request, receiver);
                    } else {
                        receiver.onFailure(status);
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    receiver.onFailure(errorCode);
                }
            });
        } else {

            // Only non-401 errors post this event; token-refresh failures skip it.
            LoyaltySDKDynatraceEventModel dynatraceEvent = new LoyaltySDKDynatraceEventModel();
            dynatraceEvent.setEventName("custom_error_campaigns_personalized_loyalty");
            EventBus.getDefault().post(new WarplyEventBusManager(dynatraceEvent));

            receiver.onFailure(errorCode);
        }
    }
}
