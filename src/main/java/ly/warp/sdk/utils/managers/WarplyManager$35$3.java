package ly.warp.sdk.utils.managers;

import android.os.Handler;
import android.os.Looper;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

class WarplyManager$35$3 implements CallbackReceiver<JSONObject> {
    final WarplyCouponSharingReceiver outer;

    WarplyManager$35$3(final WarplyCouponSharingReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(final JSONObject result) {
        // A missing status counts as 2, so only an explicit 1 repeats the sharing call with the
        // original request and receiver.
        final int status = result.optInt("status", 2);
        if (status == 1) {
            WarplyManager.cosmoteCouponSharing(this.outer.request, this.outer.receiver);
        } else {
            // Any other status is passed to the main thread as the failure code.
            new Handler(Looper.getMainLooper()).post(new WarplyManager$35$3$1(this, status));
        }
    }

    @Override
    public void onFailure(final int errorCode) {
        new Handler(Looper.getMainLooper()).post(new WarplyManager$35$3$2(this, errorCode));
    }
}
