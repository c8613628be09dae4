/*
 * Turns the availability response into the outcome of a Guava SettableFuture and posts a success
 * or error analytics event on the default EventBus. A 200 with status 1 hands the availability
 * object, or an empty object, to a one-thread executor that completes the future. A 200 that fails
 * to parse or has another status gives an empty object. Other codes, a missing body or a transport
 * failure set an exception.
 */
package ly.warp.sdk.utils.managers;

import androidx.annotation.NonNull;

import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ly.warp.sdk.io.models.LoyaltySDKDynatraceEventModel;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the coupon availability response and completes the future with the availability object,
 * an empty object or an exception.
 */
class WarplyAvailableCouponsCallback implements Callback<ResponseBody> {
    /**
     * A raw SettableFuture, so waiters get the value as Object; every path below completes it
     * once.
     */
    final SettableFuture future;

    WarplyAvailableCouponsCallback(final SettableFuture future) {
        this.future = future;
    }

    @Override
    public void onResponse(@NonNull final Call<ResponseBody> call, @NonNull final Response<ResponseBody> response) {
        // Retrofit's body() is null for non-2xx replies, and a 201 or 204 also goes to the error
        // branch because only 200 is accepted.
        if (response.code() == 200 && response.body() != null) {
            JSONObject jobjCampaignsAvailabilityResponse = null;
            try {
                // string() reads the whole body and consumes it, so it can be read only once.
                jobjCampaignsAvailabilityResponse = new JSONObject(response.body().string());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Only the string status "1" counts as success; a missing status defaults to "2".
            if (jobjCampaignsAvailabilityResponse != null && jobjCampaignsAvailabilityResponse.has("status") && jobjCampaignsAvailabilityResponse.optString("status", "2").equals("1")) {
                final LoyaltySDKDynatraceEventModel dynatraceEvent = new LoyaltySDKDynatraceEventModel();
                dynatraceEvent.setEventName("custom_success_available_coupons");
                EventBus.getDefault().post(new WarplyEventBusManager(dynatraceEvent));
                // A new pool is created for each successful response and is shut down by its own
                // task.
                final ExecutorService executorCampaignsAvailability = Executors.newFixedThreadPool(1);
                // The parsed object is assigned inside a try, so it is not effectively final; the
                // lambda needs this final copy.
                final JSONObject finalJobjCampaignsAvailabilityResponse = jobjCampaignsAvailabilityResponse;
                executorCampaignsAvailability.submit(() -> {
                    JSONObject jCampaignsAvailabilityBody = null;
                    try {
                        // A missing context, MAPP_COUPON or availability key throws or returns
                        // null, and the caught error leaves the body null.
                        jCampaignsAvailabilityBody = finalJobjCampaignsAvailabilityResponse.optJSONObject("context").optJSONObject("MAPP_COUPON").optJSONObject("availability");
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (jCampaignsAvailabilityBody != null) {
                        // shutdownNow runs from inside the task, so the task still finishes and
                        // sets the future.
                        executorCampaignsAvailability.shutdownNow();
                        // The future receives the object found at context.MAPP_COUPON.availability
                        // itself, not a copy.
                        future.set(jCampaignsAvailabilityBody);
                    }
                    else {
                        executorCampaignsAvailability.shutdownNow();
                        future.set(new JSONObject());
                    }
                });
            }
            else {
                final LoyaltySDKDynatraceEventModel dynatraceEvent = new LoyaltySDKDynatraceEventModel();
                dynatraceEvent.setEventName("custom_error_available_coupons");
                EventBus.getDefault().post(new WarplyEventBusManager(dynatraceEvent));
                // A parse failure or a non-1 status gives an empty JSONObject, not an exception.
                future.set(new JSONObject());
            }
        }
        else {
            final LoyaltySDKDynatraceEventModel dynatraceEvent = new LoyaltySDKDynatraceEventModel();
            dynatraceEvent.setEventName("custom_error_available_coupons");
            EventBus.getDefault().post(new WarplyEventBusManager(dynatraceEvent));
            // Non-200 codes or an empty body fail the future, with no 401 refresh path.
            future.setException(new Throwable());
        }
    }

    /**
     * Called when no HTTP response arrived; waiters cannot tell this apart from a bad status code,
     * since both give a bare Throwable.
     */
    @Override
    public void onFailure(@NonNull final Call<ResponseBody> call, @NonNull final Throwable t) {
        final LoyaltySDKDynatraceEventModel dynatraceEvent = new LoyaltySDKDynatraceEventModel();
        dynatraceEvent.setEventName("custom_error_available_coupons");
        EventBus.getDefault().post(new WarplyEventBusManager(dynatraceEvent));
        future.setException(new Throwable());
    }
}
