/*
 * Receives the token-refresh reply after a 401 on coupon sharing and decides what follows. A
 * status of 1 repeats the sharing call; any other status, or a failed refresh, ends the call with
 * a failure on the main looper. refreshToken runs storeTokens before this receiver, so for status
 * 1 the new tokens are saved before the repeat.
 */
package ly.warp.sdk.utils.managers;

import android.os.Handler;
import android.os.Looper;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

class WarplyCouponSharingRetry implements CallbackReceiver<JSONObject> {
    final WarplyCouponSharingReceiver outer;

    WarplyCouponSharingRetry(final WarplyCouponSharingReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(final JSONObject result) {
        // A missing status counts as 2, so only an explicit 1 repeats the sharing call with the
        // original request and receiver.
        final int status = result.optInt("status", 2);
        if (status == 1) {
            // The repeat builds a new WarplyCouponSharingReceiver through cosmoteCouponSharing, so
            // its reply takes the same path as the first attempt, including a refresh on another
            // 401.
            WarplyManager.cosmoteCouponSharing(this.outer.request, this.outer.receiver);
        } else {
            // Any other status is passed to the main thread as the failure code.
            new Handler(Looper.getMainLooper()).post(new WarplyCouponSharingRefreshRefused(this, status));
        }
    }

    @Override
    public void onFailure(final int errorCode) {
        // errorCode comes from the refresh call itself: the HTTP code, or 2 when the call failed
        // or the reply could not be read.
        new Handler(Looper.getMainLooper()).post(new WarplyCouponSharingRefreshFailed(this, errorCode));
    }
}
