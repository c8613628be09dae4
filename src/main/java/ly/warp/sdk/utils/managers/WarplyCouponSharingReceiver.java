package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

/**
 * The outer of cosmoteCouponSharing.
 */
class WarplyCouponSharingReceiver extends WarplyJsonReceiver {

    WarplyCouponSharingReceiver(CallbackReceiver receiver, JSONObject request) {
        super(receiver, request);
    }

    @Override
    CallbackReceiver<JSONObject> retry() {
        return new WarplyManager$35$3(this);
    }

    @Override
    Runnable failure(int errorCode) {
        return new WarplyManager$35$4(this, errorCode);
    }
}
