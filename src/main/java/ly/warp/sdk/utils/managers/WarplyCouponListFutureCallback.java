/*
 * Bridges a Guava future of a merged CouponList back to a CallbackReceiver. Whichever way the
 * future ends, its executor is shut down and the outcome is posted to the main looper. The
 * receiver therefore always runs on the main thread, and the executor is not used again.
 */
package ly.warp.sdk.utils.managers;

import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListeningExecutorService;

import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.io.models.CouponList;

/**
 * Completes the merged coupon-list future. The executor is shut down first, then the receiver is
 * called on the main thread.
 */
class WarplyCouponListFutureCallback implements FutureCallback<CouponList> {
    final ListeningExecutorService executorService;
    /**
     * The field is a raw type, so receiver.onSuccess accepts the CouponList without a cast or
     * generic check.
     */
    final CallbackReceiver receiver;

    WarplyCouponListFutureCallback(ListeningExecutorService listeningExecutorService, CallbackReceiver callbackReceiver) {
        this.executorService = listeningExecutorService;
        this.receiver = callbackReceiver;
    }

    public void onSuccess(final CouponList mergedResult) {
        this.executorService.shutdownNow();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // mergedResult is declared final so the anonymous Runnable can capture it.
                WarplyCouponListFutureCallback.this.receiver.onSuccess(mergedResult);
            }
        });
    }

    public void onFailure(Throwable t) {
        // The Throwable is dropped, so the receiver always sees status 2.
        this.executorService.shutdownNow();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                WarplyCouponListFutureCallback.this.receiver.onFailure(2);
            }
        });
    }
}
