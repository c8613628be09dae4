/*
 * Decides what follows a token refresh for an order submission. Status 1 resubmits the order.
 * Every other outcome reaches the receiver's onFailure on the main thread, through
 * WarplySubmitOrderRefreshRefused or WarplySubmitOrderRefreshFailed.
 */
package ly.warp.sdk.utils.managers;

import android.os.Handler;
import android.os.Looper;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

class WarplySubmitOrderRetry implements CallbackReceiver<JSONObject> {
    final WarplySubmitOrderReceiver outer;

    WarplySubmitOrderRetry(final WarplySubmitOrderReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(final JSONObject result) {
        // A missing status counts as 2, so only an explicit 1 resubmits the order with the
        // original request and receiver.
        final int status = result.optInt("status", 2);
        if (status == 1) {
            // The same request object is sent again, so the resubmission carries the fields it
            // holds now.
            WarplyManager.submitOrder(this.outer.request, this.outer.receiver);
        }
        else {
            // Any other status is passed to the main thread as the failure code.
            new Handler(Looper.getMainLooper()).post(new WarplySubmitOrderRefreshRefused(this, status));
        }
    }

    @Override
    public void onFailure(final int errorCode) {
        new Handler(Looper.getMainLooper()).post(new WarplySubmitOrderRefreshFailed(this, errorCode));
    }
}
