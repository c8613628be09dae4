package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

class WarplyManager$36$1$1$2 implements CallbackReceiver<JSONObject> {
    final WarplyManager$36$1$1 outer;

    WarplyManager$36$1$1$2(final WarplyManager$36$1$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(final JSONObject result) {
        // A missing status defaults to 2.
        final int status = result.optInt("status", 2);
        if (status == 1) {
            // After a successful refresh, the coupons are requested again with the final receiver.
            WarplyManager.getUserCoupons(this.outer.outer.outer.request, this.outer.outer.outer.receiver);
        }
        else {
            // A non-1 refresh status is passed on as the error code.
            this.outer.outer.outer.receiver.onFailure(status);
        }
    }

    @Override
    public void onFailure(final int errorCode) {
        this.outer.outer.outer.receiver.onFailure(errorCode);
    }
}
