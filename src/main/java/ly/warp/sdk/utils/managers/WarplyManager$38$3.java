package ly.warp.sdk.utils.managers;

import android.os.Handler;
import android.os.Looper;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

class WarplyManager$38$3 implements CallbackReceiver<JSONObject> {
    final WarplyManager$38 outer;

    WarplyManager$38$3(final WarplyManager$38 outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(final JSONObject result) {
        // A missing status counts as 2, so only an explicit 1 resubmits the order with the
        // original request and receiver.
        final int status = result.optInt("status", 2);
        if (status == 1) {
            WarplyManager.submitOrder(this.outer.request, this.outer.receiver);
        }
        else {
            // Any other status is passed to the main thread as the failure code.
            new Handler(Looper.getMainLooper()).post(new WarplyManager$38$3$1(this, status));
        }
    }

    @Override
    public void onFailure(final int errorCode) {
        new Handler(Looper.getMainLooper()).post(new WarplyManager$38$3$2(this, errorCode));
    }
}
