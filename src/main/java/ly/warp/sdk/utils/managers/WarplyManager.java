/*
 * Static entry points for the SDK's server calls. Each call builds a JSON body, enqueues a
 * Retrofit call and passes the reply through a chain of receivers. JsonCallback turns the HTTP
 * response into JSON or an error code, WarplyStatusReceiver sorts it by status, ParsedReceiver
 * builds a model, and a call-specific receiver adds caching, events or a retry after a token
 * refresh. Campaign and availability calls complete a SettableFuture instead and hand the result
 * on through a listener. The API service and app UUID are read from Warply on every call, so
 * Warply must be set up first.
 */
package ly.warp.sdk.utils.managers;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.common.base.Function;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executors;

import ly.warp.sdk.Warply;
import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.io.models.Campaign;
import ly.warp.sdk.io.models.Consumer;
import ly.warp.sdk.io.models.CouponList;
import ly.warp.sdk.io.models.CouponsetsList;
import ly.warp.sdk.io.models.PacingDetails;
import ly.warp.sdk.io.request.WarplyGetCampaignsRequest;
import ly.warp.sdk.io.request.WarplyRefreshTokenRequest;
import ly.warp.sdk.io.volley.ApiService;
import ly.warp.sdk.utils.WarpUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The SDK's calls to the server. Their callbacks are the Warply*Receiver, *Callback and *Retry
 * classes beside this one.
 */
public class WarplyManager {

    /**
     * Content type used for every request body built by body().
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** Logs the user in: the tokens are stored, then the consumer is fetched (WarplyLoginReceiver, WarplyLoginConsumerReceiver). */
    public static void login(JSONObject request, CallbackReceiver<JSONObject> receiver) {
        post(api().login(app(), body(request)), new WarplyStatusReceiver(new WarplyLoginReceiver(receiver)));
    }

    public static void getConsumer(CallbackReceiver<Consumer> receiver) {
        // The receiver gets a Consumer built from the reply's "result" object; optJSONObject gives
        // null when that key is missing or not an object.
        post(api().getConsumer(app(), body(new JSONObject())), sorted(json -> new Consumer(json.optJSONObject("result")), receiver));
    }

    /** Swaps the stored refresh token for new tokens; the receiver gets the reply, whatever its status. */
    public static void refreshToken(WarplyRefreshTokenRequest request, CallbackReceiver<JSONObject> receiver) {
        // The body holds only the refresh token read from storage under the key "refresh_token".
        JSONObject body = new JSONObject(Collections.singletonMap("refresh_token", WarpUtils.getRefreshToken(Warply.getWarplyContext())));
        // storeTokens runs before the receiver, so a status-1 reply has its tokens saved by the
        // time the receiver sees it. No status sorting happens here: every readable reply reaches
        // onSuccess.
        post(api().refreshToken(app(), body(body)), new ParsedReceiver<>(WarplyManager::storeTokens, receiver));
    }

    /**
     * Saves both tokens only when status is 1, and a missing status counts as 2. The reply is
     * returned unchanged so this method can serve as a ParsedReceiver parser.
     */
    static JSONObject storeTokens(JSONObject result) {
        if (result.optInt("status", 2) == 1) {
            WarpUtils.setTokens(Warply.getWarplyContext(), result.optString("access_token"), result.optString("refresh_token"));
        }
        return result;
    }

    /** The public campaigns joined with the personalized ones (WarplyPublicCampaignsReceiver, WarplyJoinedCampaignsReceiver). */
    public static void getCampaigns(WarplyGetCampaignsRequest request, CallbackReceiver<ArrayList<Campaign>> receiver) {
        getPublicCampaigns(new WarplyPublicCampaignsReceiver(new WarplyCampaignsCall(receiver, request)));
    }

    /** The public campaigns (WarplyPublicCampaignsCallback), handed to the receiver on the main looper (WarplyCampaignsFutureCallback). */
    public static void getPublicCampaigns(CallbackReceiver<ArrayList<Campaign>> receiver) {
        // WarplyPublicCampaignsCallback completes the future, and handOn attaches the receiver to
        // it.
        SettableFuture<ArrayList<Campaign>> future = SettableFuture.create();
        api().getCampaigns(app(), body(new JSONObject())).enqueue(new WarplyPublicCampaignsCallback(future));
        handOn(future, receiver);
    }

    public static void getCampaignsPersonalized(WarplyGetCampaignsRequest request, CallbackReceiver<ArrayList<Campaign>> receiver) {
        SettableFuture<ArrayList<Campaign>> future = SettableFuture.create();
        // The attempt count starts at 0. The callback gets the service and the count, so it can
        // call getCampaignsPersonalizedRetro again.
        getCampaignsPersonalizedRetro(api(), 0, future);
        handOn(future, new WarplyCampaignsPersonalizedReceiver(receiver, request));
    }

    static void getCampaignsPersonalizedRetro(ApiService service, int tries, SettableFuture future) {
        service.getCampaignsPersonalized(app(), body(new JSONObject())).enqueue(new WarplyCampaignsPersonalizedCallback(future, service, tries));
    }

    private static void handOn(SettableFuture<ArrayList<Campaign>> future, CallbackReceiver receiver) {
        // Each call gets its own single-thread executor, on which the future's callback runs;
        // WarplyCampaignsFutureCallback receives it so it can be shut down.
        ListeningExecutorService executor = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
        Futures.addCallback(future, new WarplyCampaignsFutureCallback(executor, receiver), executor);
    }

    /** The couponsets, cached before the receiver gets them (WarplyCouponsetsReceiver). */
    public static void getCouponsets(CallbackReceiver<CouponsetsList> receiver) {
        post(api().getCouponsets(app(), body(new JSONObject())), sorted(json -> new CouponsetsList(json.optJSONArray("result")), new WarplyCouponsetsReceiver(receiver)));
    }

    public static void getUserCoupons(JSONObject request, CallbackReceiver<CouponList> receiver) {
        post(api().getUserCoupons(app(), body(request)), sorted(json -> new CouponList(json.optJSONArray("result")), receiver));
    }

    /** The user's active coupons joined to their couponsets, by expiration (WarplyUserCouponsetsReceiver, WarplyUserCouponsReceiver). */
    public static void getUserCouponsWithCouponsets(JSONObject request, CallbackReceiver<CouponList> receiver) {
        getCouponsets(new WarplyUserCouponsetsReceiver(new WarplyUserCouponsCall(receiver, request)));
    }

    /** The coupons left per couponset (WarplyAvailableCouponsCallback), on the main looper; a failed call gives 2. */
    public static void getAvailableCoupons(CallbackReceiver<JSONObject> receiver) {
        SettableFuture<JSONObject> future = SettableFuture.create();
        api().getAvailability(app(), body(new JSONObject())).enqueue(new WarplyAvailableCouponsCallback(future));
        // The listener runs on the main looper through Handler.post. It is called only once the
        // future is done, so future.get returns at once.
        future.addListener(() -> {
            JSONObject availability;
            try {
                availability = future.get();
            } catch (Exception e) {
                // Any exception from get, such as a future completed with an exception, is
                // reported as 2.
                receiver.onFailure(2);
                return;
            }
            receiver.onSuccess(availability);
        }, new Handler(Looper.getMainLooper())::post);
    }

    public static void validateCoupon(JSONObject request, CallbackReceiver<JSONObject> receiver) {
        post(api().validateCoupon(app(), body(request)), new WarplyStatusReceiver(new WarplyValidateCouponReceiver(request, receiver)));
    }

    /** Shares one of the user's coupons with a phone number. */
    public static void cosmoteCouponSharing(JSONObject request, CallbackReceiver<JSONObject> receiver) {
        post(api().couponSharing(app(), body(request)), new WarplyStatusReceiver(new WarplyCouponSharingReceiver(receiver, request)));
    }

    /** The coupon, sender and state of a sharing. */
    public static void cosmoteRetrieveSharing(JSONObject request, CallbackReceiver<JSONObject> receiver) {
        post(api().retrieveSharing(app(), body(request)), new WarplyStatusReceiver(new WarplyRetrieveSharingReceiver(receiver, request)));
    }

    /** Accepts or rejects a sharing. */
    public static void cosmoteSharing(JSONObject request, CallbackReceiver<JSONObject> receiver) {
        post(api().sharing(app(), body(request)), new WarplyStatusReceiver(new WarplySharingReceiver(receiver, request)));
    }

    public static void submitOrder(JSONObject request, CallbackReceiver<JSONObject> receiver) {
        post(api().submitOrder(app(), body(request)), new WarplyStatusReceiver(new WarplySubmitOrderReceiver(receiver, request)));
    }

    public static void getPacingDetails(JSONObject request, CallbackReceiver<PacingDetails> receiver) {
        // The receiver gets a PacingDetails built from the reply's "result" object, after
        // WarplyPacingDetailsReceiver and WarplyPacingDetailsCall have handled it.
        post(api().getPacingDetails(app(), body(request)), sorted(json -> new PacingDetails(json.optJSONObject("result")),
                new WarplyPacingDetailsReceiver(new WarplyPacingDetailsCall(receiver, request))));
    }

    /** Whether the ActivityManager lists the service as running. */
    static boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) Warply.getWarplyContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry the system will return. Matching compares fully
        // qualified class names, so only this exact class counts.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) return true;
        }
        return false;
    }

    private static ApiService api() {
        return Warply.getApiService();
    }

    private static String app() {
        return Warply.getAppUuid();
    }

    private static RequestBody body(JSONObject json) {
        // Serializes the JSON to text and sends it with the UTF-8 JSON media type.
        return RequestBody.create(JSON, json.toString());
    }

    private static void post(Call<ResponseBody> call, CallbackReceiver<JSONObject> receiver) {
        // Only enqueues; the reply returns later through JsonCallback on Retrofit's callback
        // thread.
        call.enqueue(new JsonCallback(receiver));
    }

    /** Sorts the reply by status (WarplyStatusReceiver), then hands the receiver what the parser reads from it. */
    private static <T> CallbackReceiver<JSONObject> sorted(Function<JSONObject, T> parser, CallbackReceiver<T> receiver) {
        return new WarplyStatusReceiver(new ParsedReceiver<>(parser, receiver));
    }

    /** Hands on the reply's JSON; an HTTP error gives its code, a failed call or unreadable reply 2. */
    static class JsonCallback implements Callback<ResponseBody> {

        private final CallbackReceiver<JSONObject> receiver;

        JsonCallback(CallbackReceiver<JSONObject> receiver) {
            this.receiver = receiver;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // A non-2xx response or an empty body reports the HTTP code, for example 401, which
            // WarplyJsonReceiver turns into a token refresh. A 2xx response with no body reports
            // its 2xx code as a failure.
            if (!response.isSuccessful() || response.body() == null) {
                receiver.onFailure(response.code());
                return;
            }
            JSONObject result;
            try {
                // ResponseBody.string() reads the whole body and closes it, so the body can be
                // read only once.
                result = new JSONObject(response.body().string());
            } catch (Exception e) {
                // Unreadable text or non-object JSON is reported as 2, not as the HTTP code.
                receiver.onFailure(2);
                return;
            }
            receiver.onSuccess(result);
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Network errors and cancelled calls both report 2.
            receiver.onFailure(2);
        }
    }

    /**
     * Adapts a JSON receiver to a model receiver by running the parser on success; failures pass
     * through unchanged.
     */
    static class ParsedReceiver<T> implements CallbackReceiver<JSONObject> {

        private final Function<JSONObject, T> parser;
        private final CallbackReceiver<T> receiver;

        ParsedReceiver(Function<JSONObject, T> parser, CallbackReceiver<T> receiver) {
            this.parser = parser;
            this.receiver = receiver;
        }

        @Override
        public void onSuccess(JSONObject result) {
            // The parser runs on the thread that delivered the reply, and an exception it throws
            // is not caught here.
            receiver.onSuccess(parser.apply(result));
        }

        @Override
        public void onFailure(int errorCode) {
            receiver.onFailure(errorCode);
        }
    }
}
