package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

class WarplyValidateCouponRetry implements CallbackReceiver<JSONObject> {
    final /* synthetic */ WarplyValidateCouponReceiver this$0;

    WarplyValidateCouponRetry(WarplyValidateCouponReceiver this$0) {
        this.this$0 = this$0;
    }

    /**
     * Runs after a token refresh. On status 1 the saved validateCoupon request is sent again with
     * the same receiver.
     */
    public void onSuccess(JSONObject result) {
        // A missing status defaults to 2 and is passed on as a failure.
        int status = result.optInt("status", 2);
        if (status == 1) {
            WarplyManager.validateCoupon(this.this$0.val$request, this.this$0.val$receiver);
        } else {
            this.this$0.val$receiver.onFailure(status);
        }
    }

    public void onFailure(int status) {
        this.this$0.val$receiver.onFailure(status);
    }
}
