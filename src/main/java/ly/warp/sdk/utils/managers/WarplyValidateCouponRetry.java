/*
 * Ends a validateCoupon call once a token refresh has answered. It reads the saved request and
 * receiver from the WarplyValidateCouponReceiver that created it.
 */
package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

class WarplyValidateCouponRetry implements CallbackReceiver<JSONObject> {
    final WarplyValidateCouponReceiver outer;

    WarplyValidateCouponRetry(WarplyValidateCouponReceiver outer) {
        this.outer = outer;
    }

    /**
     * Runs after a token refresh. On status 1 the saved validateCoupon request is sent again with
     * the same receiver.
     */
    public void onSuccess(JSONObject result) {
        // A missing status defaults to 2 and is passed on as a failure.
        int status = result.optInt("status", 2);
        if (status == 1) {
            // The resend passes the caller's own receiver, so its outcome goes straight to the
            // caller.
            WarplyManager.validateCoupon(this.outer.request, this.outer.receiver);
        } else {
            this.outer.receiver.onFailure(status);
        }
    }

    public void onFailure(int status) {
        // A failed refresh ends the call: its code goes to the caller and nothing is resent.
        this.outer.receiver.onFailure(status);
    }
}
