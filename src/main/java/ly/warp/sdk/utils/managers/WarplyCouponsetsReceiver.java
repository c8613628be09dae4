/*
 * Wraps the caller's couponsets receiver to add side effects around getCouponsets. Each outcome
 * posts an analytics event on EventBus, named for success or for error. Success also caches the
 * list in WarplyManagerHelper before the caller is told.
 */
package ly.warp.sdk.utils.managers;

import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.io.models.CouponsetsList;
import ly.warp.sdk.io.models.LoyaltySDKDynatraceEventModel;
import ly.warp.sdk.utils.WarplyManagerHelper;

import org.greenrobot.eventbus.EventBus;

class WarplyCouponsetsReceiver implements CallbackReceiver<CouponsetsList> {
    /**
     * Raw type, so any receiver is accepted. It gets the same CouponsetsList instance that was
     * cached.
     */
    final CallbackReceiver receiver;

    WarplyCouponsetsReceiver(CallbackReceiver callbackReceiver) {
        this.receiver = callbackReceiver;
    }

    /**
     * The event is posted and the couponsets are cached in WarplyManagerHelper before the receiver
     * runs, so the receiver can read the cache.
     */
    public void onSuccess(CouponsetsList result) {
        LoyaltySDKDynatraceEventModel nonTelcoGetCouponsetsSuccessEvent = new LoyaltySDKDynatraceEventModel();
        nonTelcoGetCouponsetsSuccessEvent.setEventName("custom_success_couponsets_loyalty");
        // The event carries only its name. Subscribers receive it wrapped in
        // WarplyEventBusManager, with getDynatraceEvent set and getPacingEvent null.
        EventBus.getDefault().post(new WarplyEventBusManager(nonTelcoGetCouponsetsSuccessEvent));
        WarplyManagerHelper.setCouponsets(result);
        this.receiver.onSuccess(result);
    }

    /**
     * Nothing is cached on failure. The status is forwarded unchanged after the error event.
     */
    public void onFailure(int status) {
        LoyaltySDKDynatraceEventModel nonTelcoGetCouponsetsFailureEvent = new LoyaltySDKDynatraceEventModel();
        nonTelcoGetCouponsetsFailureEvent.setEventName("custom_error_couponsets_loyalty");
        EventBus.getDefault().post(new WarplyEventBusManager(nonTelcoGetCouponsetsFailureEvent));
        this.receiver.onFailure(status);
    }
}
