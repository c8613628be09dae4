/*
 * Checks the coupon calls against a seed with two couponsets and four coupons for u1: two active
 * in known couponsets, one used, and one whose couponset Z is absent. getUserCouponsWithCouponsets
 * should keep only active coupons that match a couponset, name each one after its couponset and
 * order them by expiration. The helper's cached coupon list keeps the used coupon but drops the
 * unmatched one. Plain getUserCoupons returns all four. Further tests cover couponset caching,
 * availability, validation after a token refresh, and the early failure when couponsets cannot
 * load.
 */
package ly.warp.sdk.utils.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ly.warp.sdk.SdkTestCase;
import ly.warp.sdk.io.models.Coupon;
import ly.warp.sdk.io.models.CouponList;
import ly.warp.sdk.io.models.CouponsetsList;
import ly.warp.sdk.utils.WarplyManagerHelper;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;

import retrofit2.Response;

public class CouponsTest extends SdkTestCase {

    @Override
    protected String seed() {
        return """
                {"app": "app-1", "users": [{"username": "u1", "password": "pw"}],
                 "couponsets": [{"uuid": "A", "name": "Coffee", "availability": 2}, {"uuid": "B", "name": "Cinema", "availability": 1}],
                 "coupons": [
                  {"coupon": "A-LATE", "couponset_uuid": "A", "user": "u1", "status": 1, "expiration": "2027-06-01"},
                  {"coupon": "B-SOON", "couponset_uuid": "B", "user": "u1", "status": 1, "expiration": "2027-01-01"},
                  {"coupon": "A-USED", "couponset_uuid": "A", "user": "u1", "status": 0, "expiration": "2026-01-01"},
                  {"coupon": "Z-LOST", "couponset_uuid": "Z", "user": "u1", "status": 1, "expiration": "2026-02-01"}]}""";
    }

    private static List<String> codes(List<Coupon> coupons) {
        List<String> codes = new ArrayList<>();
        for (Coupon coupon : coupons) codes.add(coupon.getCoupon());
        return codes;
    }

    @Test
    public void getUserCouponsWithCouponsetsJoinsDropsAndSortsTheActiveCoupons() {
        login("u1");
        Result<CouponList> result = new Result<>();
        WarplyManager.getUserCouponsWithCouponsets(new JSONObject(), result);
        CouponList active = result.get();

        // B-SOON expires before A-LATE, so it comes first although it is second in the seed;
        // A-USED has status 0 and Z-LOST has no couponset, so both are dropped.
        assertEquals(List.of("B-SOON", "A-LATE"), codes(active));
        assertEquals("Cinema", active.get(0).getName());
        assertEquals("Coffee", active.get(1).getName());
        // The helper's list is filled during the join, keeping seed order and the used coupon but
        // not the coupon with no couponset.
        assertEquals(List.of("A-LATE", "B-SOON", "A-USED"), codes(WarplyManagerHelper.getCouponList()));
        // The final list reaches the receiver on the main looper.
        assertTrue(result.onMain);

        // On 401 the token is refreshed and the coupons are asked again, and joined the same way.
        server.expireAccessTokens();
        Result<CouponList> again = new Result<>();
        WarplyManager.getUserCouponsWithCouponsets(new JSONObject(), again);
        assertEquals(List.of("B-SOON", "A-LATE"), codes(again.get()));
        // The names are checked again to show that the retried coupons also went through the
        // couponset join.
        assertEquals("Cinema", again.value.get(0).getName());
    }

    @Test
    public void getUserCouponsHandsOnTheUsersCoupons() {
        login("u1");
        Result<CouponList> result = new Result<>();
        WarplyManager.getUserCoupons(new JSONObject(), result);
        // No filtering, joining or sorting here: all four coupons come back in seed order.
        assertEquals(List.of("A-LATE", "B-SOON", "A-USED", "Z-LOST"), codes(result.get()));
        // The expiration comes back as the seed's text, unchanged.
        assertEquals("2027-06-01", result.value.get(0).getExpirationDate());
        // Its 401 reaching the receiver is checked in LoginTest, with the token that a refresh replaced.
    }

    @Test
    public void getCouponsetsCachesThemBeforeTheReceiverRuns() {
        // Filled inside onSuccess, so it shows what the helper held at the moment the receiver
        // ran.
        List<Object> cachedOnArrival = new ArrayList<>();
        Result<CouponsetsList> result = new Result<>() {
            @Override
            public void onSuccess(CouponsetsList couponsets) {
                cachedOnArrival.add(WarplyManagerHelper.getCouponsets());
                super.onSuccess(couponsets);
            }
        };
        WarplyManager.getCouponsets(result);
        // assertSame requires the cached object to be the very list handed to the receiver.
        assertSame(result.get(), cachedOnArrival.get(0));
        assertEquals("Coffee", result.value.get(0).getName());
        assertTrue(eventNames().contains("custom_success_couponsets_loyalty"));
    }

    @Test
    public void getAvailableCouponsGivesTheCouponsLeft() throws Exception {
        // No login first, so this call is expected to work without a user token.
        Result<JSONObject> result = new Result<>();
        WarplyManager.getAvailableCoupons(result);
        // Availability is keyed by couponset uuid, with each couponset's availability count as the
        // value.
        assertEquals(2, result.get().optInt("A"));
        assertEquals(1, result.value.optInt("B"));
        assertTrue(result.onMain);

        // A status 1 reply without the availability gives an empty object.
        SettableFuture<JSONObject> bare = SettableFuture.create();
        // Driven directly with a status 1 reply that has no availability data.
        new WarplyAvailableCouponsCallback(bare).onResponse(null, Response.success(ResponseBody.create(null, "{\"status\":1}")));
        // Length 0 means an empty JSONObject was delivered, not a failure.
        assertEquals(0, bare.get(5, TimeUnit.SECONDS).length());
    }

    @Test
    public void validateCouponAcceptsAnActiveCodeAfterARefreshAndRefusesUsedOrUnknownOnes() {
        login("u1");
        // The token expires before the first validation, so the active code succeeds only through
        // the refresh and resend in WarplyValidateCouponRetry.
        server.expireAccessTokens();
        Result<JSONObject> active = new Result<>();
        WarplyManager.validateCoupon(json("{\"coupon\": \"A-LATE\"}"), active);
        // The reply's JSON with status 1 reaches onSuccess.
        assertEquals(1, active.get().optInt("status"));

        Result<JSONObject> used = new Result<>();
        WarplyManager.validateCoupon(json("{\"coupon\": \"A-USED\"}"), used);
        // A used code and an unknown code both reach onFailure with 0.
        assertEquals(0, used.failure());
        Result<JSONObject> unknown = new Result<>();
        WarplyManager.validateCoupon(json("{\"coupon\": \"NOPE\"}"), unknown);
        assertEquals(0, unknown.failure());
    }

    @Test
    public void aFailedCouponsetLoadSkipsTheCouponRequest() {
        login("u1");
        // Stopping the server makes the couponset request fail before any coupon request is made.
        server.stop();
        Result<CouponList> result = new Result<>();
        WarplyManager.getUserCouponsWithCouponsets(new JSONObject(), result);
        // The couponset failure's code, 2, reaches the caller, and the couponset error event shows
        // which step failed.
        assertEquals(2, result.failure());
        assertTrue(eventNames().contains("custom_error_couponsets_loyalty"));
    }
}
