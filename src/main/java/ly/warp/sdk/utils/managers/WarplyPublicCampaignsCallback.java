/*
 * Turns a raw campaigns HTTP reply into a list of Campaign objects and delivers it through a
 * SettableFuture. onResponse parses the body and posts a success or error tracking event. When the
 * reply holds a campaigns array, it hands the mapping to a one-thread executor, which sets the
 * future when done. onFailure only posts the error event and fails the future. Callers waiting on
 * the future see either a list, possibly empty, or an exception. In the array case the value
 * arrives on the executor thread.
 */
package ly.warp.sdk.utils.managers;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ly.warp.sdk.io.models.Campaign;
import ly.warp.sdk.io.models.LoyaltySDKDynatraceEventModel;
import ly.warp.sdk.io.models.NewCampaign;
import ly.warp.sdk.utils.WarpJSONParser;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Parses the campaigns response into Campaign objects and completes the future. A non-200 response
 * or a null body fails it with an exception. A readable reply whose status is not "1" completes it
 * with an empty list.
 */
class WarplyPublicCampaignsCallback implements Callback<ResponseBody> {
    /**
     * Raw SettableFuture. It receives an ArrayList of Campaign or a Throwable, and each path
     * through onResponse or onFailure completes it once.
     */
    final SettableFuture future;

    WarplyPublicCampaignsCallback(SettableFuture settableFuture) {
        this.future = settableFuture;
    }

    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
        // Both a 200 code and a body are required. A 204 or a 404, for example, skips to the
        // exception path at the end.
        if (response.code() == 200 && response.body() != null) {
            JSONObject jResponse = null;
            try {
                // The body is read once. A parse error leaves jResponse null, which leads to the
                // empty-list branch below.
                jResponse = new JSONObject(response.body().string());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Status is compared as a string, so both 1 and "1" match. A missing status counts as
            // "2".
            if (jResponse == null || !jResponse.has("status") || !jResponse.optString("status", "2").equals("1")) {
                // A reply such as {"status":0} ends here: the error event is posted, then the
                // future gets an empty list, not an exception.
                LoyaltySDKDynatraceEventModel nonTelcoGetCampaignsFailureEvent = new LoyaltySDKDynatraceEventModel();
                nonTelcoGetCampaignsFailureEvent.setEventName("custom_error_campaigns_loyalty");
                EventBus.getDefault().post(new WarplyEventBusManager(nonTelcoGetCampaignsFailureEvent));
                // Callers can tell a rejected reply from one with zero campaigns only by the error
                // event.
                this.future.set(new ArrayList());
                return;
            }
            // The success event fires as soon as the status is "1", even if the campaigns array
            // then turns out to be missing and the list is empty.
            LoyaltySDKDynatraceEventModel nonTelcoGetCampaignsSuccessEvent = new LoyaltySDKDynatraceEventModel();
            nonTelcoGetCampaignsSuccessEvent.setEventName("custom_success_campaigns_loyalty");
            EventBus.getDefault().post(new WarplyEventBusManager(nonTelcoGetCampaignsSuccessEvent));
            JSONArray jCampaignsBody = null;
            try {
                // A missing level in context, MAPP_CAMPAIGNING or campaigns throws here. The catch
                // leaves jCampaignsBody null.
                jCampaignsBody = jResponse.optJSONObject("context").optJSONObject("MAPP_CAMPAIGNING").optJSONArray("campaigns");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (jCampaignsBody != null) {
                // Both lists are touched only inside the submitted task once it starts.
                final ArrayList<NewCampaign> tempCampaigns = new ArrayList();
                final ArrayList<Campaign> mCampaignsList = new ArrayList();
                // The conversion runs on a one-thread pool, so the network callback returns at
                // once. The future is set from that pool thread.
                final ExecutorService exCampaigns = Executors.newFixedThreadPool(1);
                // Copied into a final local so the anonymous Runnable can capture it.
                final JSONArray finalCampaignsJBody = jCampaignsBody;
                // The Future returned by submit is ignored. The result travels only through
                // this.future.
                exCampaigns.submit(new Runnable() {
                    public void run() {
                        int i = 0;
                        // Every array entry is wrapped in a NewCampaign, in array order, before
                        // mapping.
                        while (i < finalCampaignsJBody.length()) {
                            // optJSONObject returns null for an entry that is not an object, so
                            // NewCampaign is passed null in that case.
                            tempCampaigns.add(new NewCampaign(finalCampaignsJBody.optJSONObject(i)));
                            i++;
                        }
                        // Each Campaign is filled by direct copy from its NewCampaign, except
                        // three fields: the offer category comes from the communication category,
                        // the session UUID from the communication UUID, and the type from the
                        // campaign type.
                        for (NewCampaign newCamp : tempCampaigns) {
                            Campaign camp = new Campaign();
                            camp.setIndexUrl(newCamp.getIndexUrl());
                            camp.setLogoUrl(newCamp.getLogoUrl());
                            camp.setMessage(newCamp.getMessage());
                            camp.setOfferCategory(newCamp.getCommunicationCategory());
                            camp.setSessionUUID(newCamp.getCommunicationUUID());
                            camp.setTitle(newCamp.getTitle());
                            camp.setSubtitle(newCamp.getSubtitle());
                            camp.setSorting(newCamp.getSorting());
                            camp.setNew(newCamp.getIsNew());
                            camp.setType(newCamp.getCampaignType());
                            camp.setEndDate(newCamp.getEndDate());
                            camp.setStartDate(newCamp.getStartDate());
                            camp.setShowExpiration(newCamp.isShowExpiration());
                            camp.setCouponImg(newCamp.getCouponImg());
                            camp.setFilter(newCamp.getFilter());
                            try {
                                // A null getExtraFields() throws here. The catch then sets the
                                // extra fields, banner image, banner title and category id to
                                // empty strings.
                                camp.setExtraFields(newCamp.getExtraFields().toString());
                                // toString() is called again here and below. The string is turned
                                // back into a JSONObject by WarpJSONParser, and a null result is
                                // checked next.
                                if (!TextUtils.isEmpty(newCamp.getExtraFields().toString())) {
                                    JSONObject jResponseExtra = WarpJSONParser.getJSONFromString(newCamp.getExtraFields().toString());
                                    if (jResponseExtra != null) {
                                        // Each banner field is set only when its key exists. A
                                        // missing key leaves that field at the Campaign default.
                                        if (jResponseExtra.has("Banner_title")) {
                                            camp.setBannerTitle(jResponseExtra.optString("Banner_title", ""));
                                        }
                                        if (jResponseExtra.has("Banner_img")) {
                                            camp.setBannerImage(jResponseExtra.optString("Banner_img", ""));
                                        }
                                        if (jResponseExtra.has("category_id")) {
                                            camp.setCategoryId(jResponseExtra.optString("category_id", ""));
                                        }
                                    }
                                } else {
                                    // An empty extra-fields string sets all three banner values to
                                    // empty strings, the same as the null case in the catch below.
                                    camp.setBannerImage("");
                                    camp.setBannerTitle("");
                                    camp.setCategoryId("");
                                }
                            } catch (NullPointerException e) {
                                camp.setExtraFields("");
                                camp.setBannerImage("");
                                camp.setBannerTitle("");
                                camp.setCategoryId("");
                                e.printStackTrace();
                            }
                            try {
                                // A null settings object becomes an empty string, so the rest of
                                // the list is still built.
                                camp.setCampaignTypeSettings(newCamp.getSettings().toString());
                            } catch (NullPointerException e2) {
                                camp.setCampaignTypeSettings("");
                                e2.printStackTrace();
                            }
                            // The list keeps the input order, since each campaign is appended only
                            // after its own mapping finishes.
                            mCampaignsList.add(camp);
                        }
                        // The pool holds only this task and is shut down before the result is
                        // published.
                        exCampaigns.shutdownNow();
                        // Listeners added with a direct executor run on this pool thread.
                        WarplyPublicCampaignsCallback.this.future.set(mCampaignsList);
                    }
                });
            } else {
                // Status "1" but no campaigns array: the future gets an empty list right away, on
                // the callback thread, after the success event.
                this.future.set(new ArrayList());
            }
            return;
        }
        // Reached only for a non-200 code or a null body. The error event is posted before the
        // future fails.
        LoyaltySDKDynatraceEventModel nonTelcoGetCampaignsFailureEvent = new LoyaltySDKDynatraceEventModel();
        nonTelcoGetCampaignsFailureEvent.setEventName("custom_error_campaigns_loyalty");
        EventBus.getDefault().post(new WarplyEventBusManager(nonTelcoGetCampaignsFailureEvent));
        // Unlike a status other than "1", an HTTP error or empty body fails the future with an
        // exception.
        this.future.setException(new Throwable());
    }

    /**
     * Called when the request could not complete, such as on a network error. The Throwable t is
     * not passed on, so callers get a bare Throwable.
     */
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
        LoyaltySDKDynatraceEventModel nonTelcoGetCampaignsFailureEvent = new LoyaltySDKDynatraceEventModel();
        nonTelcoGetCampaignsFailureEvent.setEventName("custom_error_campaigns_loyalty");
        EventBus.getDefault().post(new WarplyEventBusManager(nonTelcoGetCampaignsFailureEvent));
        // Network failures also fail the future, after the error event is posted.
        this.future.setException(new Throwable());
    }
}
