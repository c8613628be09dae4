/*
 * Turns the personalized campaigns response into the outcome of a raw SettableFuture and posts
 * analytics events on the default EventBus. On a 200 with status 1 it takes the array at
 * context.MAPP_CAMPAIGNING.campaigns and wraps each element in a NewCampaign. A one-thread
 * executor then maps each one field by field into a Campaign and completes the future with the
 * list. A 401 asks WarplyManager to refresh the token and hands the same future and service to a
 * retry, with tries raised by one. Other outcomes end in an empty list or a bare exception.
 */
package ly.warp.sdk.utils.managers;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.io.models.Campaign;
import ly.warp.sdk.io.models.LoyaltySDKDynatraceEventModel;
import ly.warp.sdk.io.models.NewCampaign;
import ly.warp.sdk.io.request.WarplyRefreshTokenRequest;
import ly.warp.sdk.io.volley.ApiService;
import ly.warp.sdk.utils.WarpJSONParser;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the personalized campaigns response and completes the future with a campaign list, an
 * empty list or an exception.
 */
class WarplyCampaignsPersonalizedCallback implements Callback<ResponseBody> {
    /**
     * Completed once by this callback, or handed unchanged to the retry after a 401.
     */
    final SettableFuture future;
    /**
     * Passed on to the retry so that it uses the same service.
     */
    final ApiService service;
    /**
     * Attempt counter for token refresh retries; compared against 3 in the 401 branch.
     */
    final int tries;

    WarplyCampaignsPersonalizedCallback(final SettableFuture future, final ApiService service, final int tries) {
        this.future = future;
        this.service = service;
        this.tries = tries;
    }

    @Override
    public void onResponse(@NonNull final Call<ResponseBody> call, @NonNull final Response<ResponseBody> response) {
        // Only exactly 200 with a body counts here; Retrofit's body() is null for non-2xx codes,
        // and a 204 lands in the final else branch.
        if (response.code() == 200 && response.body() != null) {
            JSONObject jobjCampaignsResponse = null;
            try {
                // A body that does not parse leaves the object null, which falls through to the
                // empty-list branch below.
                jobjCampaignsResponse = new JSONObject(response.body().string());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Status is compared as the string "1", so a numeric 1 in the JSON also passes through
            // optString.
            if (jobjCampaignsResponse != null && jobjCampaignsResponse.has("status") && jobjCampaignsResponse.optString("status", "2").equals("1")) {
                final LoyaltySDKDynatraceEventModel dynatraceEvent = new LoyaltySDKDynatraceEventModel();
                dynatraceEvent.setEventName("custom_success_campaigns_loyalty");
                // The success event is posted as soon as the status is 1, before the campaign
                // array is looked up.
                EventBus.getDefault().post(new WarplyEventBusManager(dynatraceEvent));
                JSONArray jCampaignsBody = null;
                try {
                    // optJSONObject returns null for a missing key, so a missing level throws here
                    // and leaves the array null.
                    jCampaignsBody = jobjCampaignsResponse.optJSONObject("context").optJSONObject("MAPP_CAMPAIGNING").optJSONArray("campaigns");
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }
                if (jCampaignsBody != null) {
                    // Both lists are filled only inside the submitted task.
                    final ArrayList<NewCampaign> tempCampaigns = new ArrayList<NewCampaign>();
                    final ArrayList<Campaign> mCampaignsList = new ArrayList<Campaign>();
                    // A single-thread pool keeps parsing and mapping off the calling thread.
                    final ExecutorService executorPersonalizedCampaigns = Executors.newFixedThreadPool(1);
                    // The array is assigned inside a try, so a final copy is needed for the lambda
                    // to capture it.
                    final JSONArray finalCampaignsJBody = jCampaignsBody;
                    // Parsing and mapping run off the calling thread; the future is completed when done
                    executorPersonalizedCampaigns.submit(() -> {
                        for (int i = 0; i < finalCampaignsJBody.length(); ++i) {
                            // NewCampaign keeps the element object and reads it lazily, so the
                            // getters below do the actual JSON lookups.
                            tempCampaigns.add(new NewCampaign(finalCampaignsJBody.optJSONObject(i)));
                        }
                        // Output keeps the server's array order; an empty array yields an empty
                        // list.
                        for (final NewCampaign newCamp : tempCampaigns) {
                            final Campaign camp = new Campaign();
                            camp.setIndexUrl(newCamp.getIndexUrl());
                            camp.setLogoUrl(newCamp.getLogoUrl());
                            camp.setMessage(newCamp.getMessage());
                            // The server's communication category and UUID are stored as
                            // offerCategory and sessionUUID, and campaign_type becomes type.
                            camp.setOfferCategory(newCamp.getCommunicationCategory());
                            camp.setSessionUUID(newCamp.getCommunicationUUID());
                            camp.setTitle(newCamp.getTitle());
                            camp.setSubtitle(newCamp.getSubtitle());
                            // A missing sorting reads as 0, and a missing show_expiration as
                            // false.
                            camp.setSorting(newCamp.getSorting());
                            // A missing is_new reads as false, so such a campaign is not counted
                            // by CampaignList as unread.
                            camp.setNew(newCamp.getIsNew());
                            camp.setType(newCamp.getCampaignType());
                            camp.setEndDate(newCamp.getEndDate());
                            camp.setStartDate(newCamp.getStartDate());
                            camp.setShowExpiration(newCamp.isShowExpiration());
                            camp.setCouponImg(newCamp.getCouponImg());
                            camp.setFilter(newCamp.getFilter());
                            // A null extra-fields object throws here and is caught below, which
                            // sets every banner field to an empty string.
                            try {
                                // Example: extra_fields {"Banner_title":"Spring","category_id":7}
                                // stores that JSON text, sets bannerTitle to Spring and categoryId
                                // to 7, and leaves bannerImage unset.
                                camp.setExtraFields(newCamp.getExtraFields().toString());
                                if (!TextUtils.isEmpty(newCamp.getExtraFields().toString())) {
                                    final JSONObject extraFieldsResp = WarpJSONParser.getJSONFromString(newCamp.getExtraFields().toString());
                                    // If the string does not parse, the banner fields are left
                                    // unset rather than emptied.
                                    if (extraFieldsResp != null) {
                                        // Each banner field is copied only when its key is
                                        // present.
                                        if (extraFieldsResp.has("Banner_title")) {
                                            camp.setBannerTitle(extraFieldsResp.optString("Banner_title", ""));
                                        }
                                        if (extraFieldsResp.has("Banner_img")) {
                                            camp.setBannerImage(extraFieldsResp.optString("Banner_img", ""));
                                        }
                                        if (extraFieldsResp.has("category_id")) {
                                            camp.setCategoryId(extraFieldsResp.optString("category_id", ""));
                                        }
                                    }
                                }
                                else {
                                    camp.setBannerImage("");
                                    camp.setBannerTitle("");
                                    camp.setCategoryId("");
                                }
                            }
                            catch (NullPointerException e3) {
                                // An extra_fields value sent as a string or other non-object also
                                // ends here, because optJSONObject returns null for any value that
                                // is not an object.
                                camp.setExtraFields("");
                                camp.setBannerImage("");
                                camp.setBannerTitle("");
                                camp.setCategoryId("");
                                e3.printStackTrace();
                            }
                            try {
                                // Null settings become an empty string.
                                camp.setCampaignTypeSettings(newCamp.getSettings().toString());
                            }
                            catch (NullPointerException e4) {
                                // A settings value that is not a JSON object also gets here, since
                                // optJSONObject returns null for it.
                                camp.setCampaignTypeSettings("");
                                e4.printStackTrace();
                            }
                            // Each array element adds one Campaign, so a 3-element array gives a
                            // 3-entry list.
                            mCampaignsList.add(camp);
                        }
                        // Only stops the pool from taking new work; this task keeps running to the
                        // end.
                        executorPersonalizedCampaigns.shutdownNow();
                        // The future is completed on the pool thread, not on the thread that ran
                        // onResponse.
                        future.set(mCampaignsList);
                    });
                }
                else {
                    // Status 1 without a campaigns array also ends with an empty list, and only
                    // the success event has been posted.
                    future.set(new ArrayList());
                }
            }
            else {
                // A parse failure or a status other than 1 completes the future with an empty
                // list, not an exception.
                final LoyaltySDKDynatraceEventModel dynatraceEvent = new LoyaltySDKDynatraceEventModel();
                // Same event name as the HTTP-error and transport-failure paths, so analytics
                // cannot tell them apart.
                dynatraceEvent.setEventName("custom_error_campaigns_personalized_loyalty");
                EventBus.getDefault().post(new WarplyEventBusManager(dynatraceEvent));
                future.set(new ArrayList());
            }
        }
        else if (response.code() == 401) {
            // Refresh the token, then retry; the retry counter grows up to 3
            WarplyManager.refreshToken(new WarplyRefreshTokenRequest(), new CallbackReceiver<JSONObject>() {
                @Override
                public void onSuccess(final JSONObject result) {
                    // Every retry uses up an attempt, whether the refresh succeeded or not.
                    if (tries < 3) {
                        // The same future goes to the retry and is not completed in this branch.
                        WarplyManager.getCampaignsPersonalizedRetro(service, tries + 1, future);
                    }
                    else {
                        future.setException(new Throwable());
                    }
                }

                @Override
                public void onFailure(final int errorCode) {
                    // A refresh failure, whatever its code, is handled exactly like a success
                    // here.
                    if (tries < 3) {
                        WarplyManager.getCampaignsPersonalizedRetro(service, tries + 1, future);
                    }
                    else {
                        future.setException(new Throwable());
                    }
                }
            });
        }
        else {
            // Any HTTP code other than 200 or 401, or a 200 with no body, fails the future.
            final LoyaltySDKDynatraceEventModel dynatraceEvent = new LoyaltySDKDynatraceEventModel();
            dynatraceEvent.setEventName("custom_error_campaigns_personalized_loyalty");
            EventBus.getDefault().post(new WarplyEventBusManager(dynatraceEvent));
            future.setException(new Throwable());
        }
    }

    /**
     * Retrofit calls this instead of onResponse when no HTTP reply arrived, as with a network or
     * I/O error.
     */
    @Override
    public void onFailure(@NonNull final Call<ResponseBody> call, @NonNull final Throwable t) {
        // Transport failures fail the future; the exception set carries no cause.
        final LoyaltySDKDynatraceEventModel dynatraceEvent = new LoyaltySDKDynatraceEventModel();
        dynatraceEvent.setEventName("custom_error_campaigns_personalized_loyalty");
        EventBus.getDefault().post(new WarplyEventBusManager(dynatraceEvent));
        future.setException(new Throwable());
    }
}
