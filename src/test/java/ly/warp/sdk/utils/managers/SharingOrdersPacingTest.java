/*
 * Drives coupon sharing between the two seeded users, ordering from a couponset with limited
 * availability, and pacing details through WarplyManager. Each call hands its outcome to a Result
 * receiver. The call helper clears the server's access tokens first and returns the success value.
 * The failure helper leaves tokens alone and returns the status given to onFailure. Both helpers
 * assert that the receiver was reached on the main thread, and a later login switches user
 * mid-test so one scenario can cover both ends of a sharing.
 */
package ly.warp.sdk.utils.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import ly.warp.sdk.SdkTestCase;
import ly.warp.sdk.io.models.Coupon;
import ly.warp.sdk.io.models.CouponList;
import ly.warp.sdk.io.models.PacingDetails;
import ly.warp.sdk.utils.WarpUtils;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Each call runs after the stand-in has expired the access token, so each one also refreshes it and
 * repeats itself.
 */
public class SharingOrdersPacingTest extends SdkTestCase {

    @Override
    protected String seed() {
        // Only u1 has steps and a goal and holds the coupon GIFT with status 1, and couponset A
        // starts with an availability of 1, so only one order in a test can succeed.
        return """
                {"app": "app-1",
                 "users": [{"username": "u1", "password": "pw", "phone": "6900000001", "steps": [1200, 3400], "goal": 10000},
                           {"username": "u2", "password": "pw", "phone": "6900000002"}],
                 "couponsets": [{"uuid": "A", "name": "Coffee", "availability": 1}],
                 "coupons": [{"coupon": "GIFT", "couponset_uuid": "A", "user": "u1", "status": 1, "expiration": "2027-01-01"}]}""";
    }

    private <T> T call(Call<T> call) {
        server.expireAccessTokens();
        Result<T> result = new Result<>();
        call.run(result);
        T value = result.get();
        assertTrue(result.onMain);
        return value;
    }

    /**
     * Tokens are not expired here, so the status returned comes from the request itself, or from a
     * refresh that fails as in the last test.
     */
    private int failure(Call<JSONObject> call) {
        Result<JSONObject> result = new Result<>();
        call.run(result);
        int status = result.failure();
        assertTrue(result.onMain);
        return status;
    }

    /**
     * Reads the coupon codes of whoever is logged in now, without expiring tokens or checking the
     * thread, so it serves as a plain check of who holds a coupon.
     */
    private List<String> userCoupons() {
        List<String> codes = new ArrayList<>();
        Result<CouponList> coupons = new Result<>();
        WarplyManager.getUserCoupons(new JSONObject(), coupons);
        for (Coupon coupon : coupons.get()) {
            codes.add(coupon.getCoupon());
        }
        return codes;
    }

    interface Call<T> {
        void run(Result<T> receiver);
    }

    @Test
    public void aCouponIsSharedRetrievedAndAccepted() {
        login("u1");
        JSONObject share = json("{\"coupon\": \"GIFT\", \"phone\": \"6900000002\"}");
        // The cast fixes T for the lambda; the returned sharing_id is the only thing that links
        // the sender's share to the receiver's steps below.
        String sharingId = call((Call<JSONObject>) receiver -> WarplyManager.cosmoteCouponSharing(share, receiver)).optString("sharing_id");

        login("u2");
        JSONObject sharing = json("{\"sharing_id\": \"" + sharingId + "\"}");
        // u2 can read the sharing by its id, and before any answer the result names the coupon,
        // the sender u1 and the state pending.
        JSONObject retrieved = call((Call<JSONObject>) receiver -> WarplyManager.cosmoteRetrieveSharing(sharing, receiver)).optJSONObject("result");
        assertEquals("GIFT", retrieved.optString("coupon"));
        assertEquals("u1", retrieved.optString("sender"));
        assertEquals("pending", retrieved.optString("state"));

        JSONObject accept = json("{\"sharing_id\": \"" + sharingId + "\", \"accept\": true}");
        call((Call<JSONObject>) receiver -> WarplyManager.cosmoteSharing(accept, receiver));
        // Accepting puts GIFT into u2's list; answering the same sharing a second time then fails
        // with status 0.
        assertTrue(userCoupons().contains("GIFT"));
        // A status other than 1 reaches onFailure with that status.
        assertEquals(0, failure(receiver -> WarplyManager.cosmoteSharing(accept, receiver)));

        login("u1");
        // GIFT has also left u1's list, so accepting transfers the coupon rather than copying it.
        assertFalse(userCoupons().contains("GIFT"));
    }

    @Test
    public void anOrderIssuesACouponWhileAvailabilityLasts() {
        login("u1");
        JSONObject order = json("{\"couponset\": \"A\"}");
        String coupon = call((Call<JSONObject>) receiver -> WarplyManager.submitOrder(order, receiver)).optString("coupon");
        // The order's response names a newly issued coupon code, which then shows up in u1's list.
        assertTrue(userCoupons().contains(coupon));
        Result<JSONObject> availability = new Result<>();
        WarplyManager.getAvailableCoupons(availability);
        // Availability began at 1 and the order used it, so A now reports 0 and a second order is
        // refused with status 0.
        assertEquals(0, availability.get().optInt("A"));
        assertEquals(0, failure(receiver -> WarplyManager.submitOrder(order, receiver)));
    }

    @Test
    public void getPacingDetailsGivesTheUsersStepsAndGoal() {
        login("u1");
        PacingDetails pacing = call((Call<PacingDetails>) receiver -> WarplyManager.getPacingDetails(new JSONObject(), receiver));
        // 4600 is the sum of u1's seeded steps, 1200 + 3400, while the goal 10000 comes straight
        // from the seed.
        assertEquals(4600, pacing.getSteps());
        assertEquals(10000, pacing.getGoal());
        assertTrue(eventNames().contains("custom_success_pacing_loyalty"));
    }

    @Test
    public void aFailedRefreshReachesOnFailure() {
        login("u1");
        // With tokens the server never issued, the refresh itself fails, so its 401 reaches
        // onFailure instead of the call being repeated.
        WarpUtils.setTokens(app, "expired", "unknown");
        assertEquals(401, failure(receiver -> WarplyManager.submitOrder(json("{\"couponset\": \"A\"}"), receiver)));
        // A sharing request with an empty body still fails with 401, so authentication is rejected
        // before the body is looked at.
        assertEquals(401, failure(receiver -> WarplyManager.cosmoteCouponSharing(json("{}"), receiver)));
    }
}
