/*
 * Handles the reply of a pacing-details call. On success it posts a tracking event and hands the
 * result to WarplyPacingDetailsSuccess on the main looper. A 401 refreshes the token and lets
 * WarplyPacingDetailsRetry resend the saved request. Any other status posts an error event and
 * reaches the caller's receiver directly, on the thread that delivered it. All three paths read
 * the receiver and request from the shared WarplyPacingDetailsCall.
 */
package ly.warp.sdk.utils.managers;

import android.os.Handler;
import android.os.Looper;

import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.io.models.LoyaltySDKDynatraceEventModel;
import ly.warp.sdk.io.models.PacingDetails;
import ly.warp.sdk.io.request.WarplyRefreshTokenRequest;

import org.greenrobot.eventbus.EventBus;

class WarplyPacingDetailsReceiver implements CallbackReceiver<PacingDetails> {
    final WarplyPacingDetailsCall outer;

    WarplyPacingDetailsReceiver(WarplyPacingDetailsCall outer) {
        this.outer = outer;
    }

    /**
     * The tracking event is posted on the calling thread, but the receiver is called through the
     * main looper.
     */
    public void onSuccess(final PacingDetails result) {
        LoyaltySDKDynatraceEventModel nonTelcoGetPacingDetailsSuccessEvent = new LoyaltySDKDynatraceEventModel();
        nonTelcoGetPacingDetailsSuccessEvent.setEventName("custom_success_pacing_loyalty");
        EventBus.getDefault().post(new WarplyEventBusManager(nonTelcoGetPacingDetailsSuccessEvent));
        // A new Handler is built for each reply, and the result is captured in the runnable, so
        // the receiver sees it only after this method has returned.
        new Handler(Looper.getMainLooper()).post(new WarplyPacingDetailsSuccess(this, result));
    }

    /**
     * No error event is posted for 401. It is posted only for statuses that reach the receiver.
     */
    public void onFailure(int status) {
        if (status == 401) {
            // Unauthorized: refresh the token, then retry the request
            WarplyManager.refreshToken(new WarplyRefreshTokenRequest(), new WarplyPacingDetailsRetry(this));
        } else {
            LoyaltySDKDynatraceEventModel nonTelcoGetPacingDetailsFailureEvent = new LoyaltySDKDynatraceEventModel();
            nonTelcoGetPacingDetailsFailureEvent.setEventName("custom_error_pacing_loyalty");
            EventBus.getDefault().post(new WarplyEventBusManager(nonTelcoGetPacingDetailsFailureEvent));
            this.outer.receiver.onFailure(status);
        }
    }
}
