/*
 * Checks WarplyManager's campaign calls against a seed with two public campaigns and a third bound
 * to user u1. getCampaigns should return the public ones in seed order, then the personalized one,
 * with banner and category read from extra_fields. getCampaignsPersonalized must still succeed
 * after the server expires the access token. The last test drives the reply callbacks directly
 * with built Retrofit responses, then stops the server to make a whole request fail.
 */
package ly.warp.sdk.utils.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import ly.warp.sdk.SdkTestCase;
import ly.warp.sdk.io.models.Campaign;
import ly.warp.sdk.io.request.WarplyGetCampaignsRequest;

import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Response;

public class CampaignsTest extends SdkTestCase {

    @Override
    protected String seed() {
        // Only the first campaign has extra_fields, and only the third has a user, which is why
        // the personalized request returns just that one.
        return """
                {"app": "app-1", "users": [{"username": "u1", "password": "pw"}],
                 "campaigns": [
                  {"title": "Spring", "communication_uuid": "c1", "index_url": "https://example.com/spring",
                   "extra_fields": {"Banner_title": "Spring deals", "Banner_img": "https://example.com/b.png", "category_id": "7"}},
                  {"title": "Summer", "communication_uuid": "c2"},
                  {"title": "For you", "communication_uuid": "c3", "user": "u1"}]}""";
    }

    private static ArrayList<String> titles(ArrayList<Campaign> campaigns) {
        ArrayList<String> titles = new ArrayList<>();
        for (Campaign campaign : campaigns) titles.add(campaign.getTitle());
        return titles;
    }

    @Test
    public void getCampaignsJoinsThePublicAndThePersonalizedCampaigns() {
        // Login comes first so the personalized half of getCampaigns has a logged-in user.
        login("u1");
        Result<ArrayList<Campaign>> result = new Result<>();
        WarplyManager.getCampaigns(new WarplyGetCampaignsRequest(), result);
        ArrayList<Campaign> campaigns = result.get();

        // Order is checked too: the public campaigns come first, in seed order, then the
        // personalized one.
        assertEquals(List.of("Spring", "Summer", "For you"), titles(campaigns));
        assertEquals("Spring deals", campaigns.get(0).getBannerTitle());
        assertEquals("https://example.com/b.png", campaigns.get(0).getBannerImage());
        assertEquals("7", campaigns.get(0).getCategoryId());
        // A campaign without extra fields gets empty banner fields.
        assertEquals("", campaigns.get(1).getBannerTitle());
        assertEquals("", campaigns.get(1).getBannerImage());
        // The joined result must reach the receiver on the main looper.
        assertTrue(result.onMain);
        // A successful personalized load posts this event name on EventBus.
        assertTrue(eventNames().contains("custom_success_campaigns_personalized_loyalty"));
    }

    @Test
    public void getCampaignsPersonalizedRefreshesAnExpiredToken() {
        login("u1");
        Result<ArrayList<Campaign>> result = new Result<>();
        WarplyManager.getCampaignsPersonalized(new WarplyGetCampaignsRequest(), result);
        assertEquals(List.of("For you"), titles(result.get()));

        // The server now refuses the current access token, so the second call succeeds only if the
        // SDK refreshes the token and asks again.
        server.expireAccessTokens();
        Result<ArrayList<Campaign>> again = new Result<>();
        WarplyManager.getCampaignsPersonalized(new WarplyGetCampaignsRequest(), again);
        assertEquals(List.of("For you"), titles(again.get()));
    }

    @Test
    public void aReplyWhoseStatusIsNotOneGivesNoCampaignsAndAFailedCallFailsTheReceiver() throws Exception {
        SettableFuture<ArrayList<Campaign>> future = SettableFuture.create();
        // The Call argument is null, so these callbacks are expected to read only the Response;
        // status here is the string 0, not a number.
        new WarplyPublicCampaignsCallback(future).onResponse(null, Response.success(ResponseBody.create(null, "{\"status\":\"0\"}")));
        // A non-1 status is expected to complete the future with an empty list rather than an
        // exception.
        assertTrue(future.get().isEmpty());
        // So does a status 1 reply without the campaigns.
        SettableFuture<ArrayList<Campaign>> bare = SettableFuture.create();
        new WarplyPublicCampaignsCallback(bare).onResponse(null, Response.success(ResponseBody.create(null, "{\"status\":\"1\"}")));
        assertTrue(bare.get(5, TimeUnit.SECONDS).isEmpty());
        SettableFuture<ArrayList<Campaign>> bareForUser = SettableFuture.create();
        // The personalized callback's reply has status 1 as a number and an empty context, so
        // there are no campaigns to read.
        new WarplyCampaignsPersonalizedCallback(bareForUser, null, 0).onResponse(null, Response.success(ResponseBody.create(null, "{\"status\":1,\"context\":{}}")));
        assertTrue(bareForUser.get(5, TimeUnit.SECONDS).isEmpty());

        SettableFuture<ArrayList<Campaign>> failed = SettableFuture.create();
        // An HTTP 500 response must complete the future exceptionally, which get rethrows as
        // ExecutionException.
        new WarplyPublicCampaignsCallback(failed).onResponse(null, Response.error(500, ResponseBody.create(null, "")));
        try {
            failed.get();
            // Reached only if get returned normally, which the test treats as a failure.
            fail();
        } catch (ExecutionException expected) {
        }

        // With the server stopped the request cannot connect, so getCampaigns is expected to fail
        // with code 2 and post the campaigns error event.
        server.stop();
        Result<ArrayList<Campaign>> result = new Result<>();
        WarplyManager.getCampaigns(new WarplyGetCampaignsRequest(), result);
        assertEquals(2, result.failure());
        assertTrue(eventNames().contains("custom_error_campaigns_loyalty"));
    }
}
