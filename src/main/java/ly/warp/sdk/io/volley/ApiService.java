/*
 * Retrofit description of the server's endpoints, turned into the service object in
 * Warply.Initializer.init. Every method posts a body to a path under the base URL whose first
 * segment is the app UUID. It returns the raw body for the response handlers to parse as JSON. No
 * converter factory is added in init, so only OkHttp's RequestBody and ResponseBody, which
 * Retrofit handles itself, can appear here.
 */
package ly.warp.sdk.io.volley;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The server's calls. Each one posts a JSON body under the app's UUID; the client sends the stored
 * access token with every call.
 */
public interface ApiService {

    /**
     * Paths are relative to the base URL; with a base ending in api/ and a UUID of abc, this posts
     * to api/abc/login.
     */
    @POST("{appUuid}/login")
    Call<ResponseBody> login(@Path("appUuid") String appUuid, @Body RequestBody body);

    @POST("{appUuid}/token")
    Call<ResponseBody> refreshToken(@Path("appUuid") String appUuid, @Body RequestBody body);

    @POST("{appUuid}/consumer")
    Call<ResponseBody> getConsumer(@Path("appUuid") String appUuid, @Body RequestBody body);

    @POST("{appUuid}/campaigns")
    Call<ResponseBody> getCampaigns(@Path("appUuid") String appUuid, @Body RequestBody body);

    @POST("{appUuid}/campaigns/personalized")
    Call<ResponseBody> getCampaignsPersonalized(@Path("appUuid") String appUuid, @Body RequestBody body);

    @POST("{appUuid}/events")
    Call<ResponseBody> sendEvent(@Path("appUuid") String appUuid, @Body RequestBody body);

    @POST("{appUuid}/couponsets")
    Call<ResponseBody> getCouponsets(@Path("appUuid") String appUuid, @Body RequestBody body);

    @POST("{appUuid}/availability")
    Call<ResponseBody> getAvailability(@Path("appUuid") String appUuid, @Body RequestBody body);

    @POST("{appUuid}/coupons")
    Call<ResponseBody> getUserCoupons(@Path("appUuid") String appUuid, @Body RequestBody body);

    @POST("{appUuid}/coupons/validate")
    Call<ResponseBody> validateCoupon(@Path("appUuid") String appUuid, @Body RequestBody body);

    @POST("{appUuid}/sharing")
    Call<ResponseBody> couponSharing(@Path("appUuid") String appUuid, @Body RequestBody body);

    @POST("{appUuid}/sharing/retrieve")
    Call<ResponseBody> retrieveSharing(@Path("appUuid") String appUuid, @Body RequestBody body);

    /**
     * The method named sharing posts to sharing/answer, while couponSharing posts to sharing.
     */
    @POST("{appUuid}/sharing/answer")
    Call<ResponseBody> sharing(@Path("appUuid") String appUuid, @Body RequestBody body);

    @POST("{appUuid}/order")
    Call<ResponseBody> submitOrder(@Path("appUuid") String appUuid, @Body RequestBody body);

    @POST("{appUuid}/pacing")
    Call<ResponseBody> getPacingDetails(@Path("appUuid") String appUuid, @Body RequestBody body);
}
