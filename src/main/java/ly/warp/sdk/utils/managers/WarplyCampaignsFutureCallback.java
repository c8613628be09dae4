/*
 * Guava callback for the future that yields the merged campaign list, delivering either outcome to
 * a raw CallbackReceiver.
 */
package ly.warp.sdk.utils.managers;

import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.ArrayList;

import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.io.models.Campaign;

/**
 * Completes the merged campaign-list future. The executor is shut down first, then the receiver is
 * called on the main thread.
 */
class WarplyCampaignsFutureCallback implements FutureCallback<ArrayList<Campaign>> {
    /**
     * Once the result is known, shutdownNow stops tasks still running or queued on this executor,
     * and the executor takes no new work afterwards.
     */
    final ListeningExecutorService executorService;
    final CallbackReceiver receiver;

    WarplyCampaignsFutureCallback(ListeningExecutorService listeningExecutorService, CallbackReceiver callbackReceiver) {
        this.executorService = listeningExecutorService;
        this.receiver = callbackReceiver;
    }

    public void onSuccess(final ArrayList<Campaign> mergedResult) {
        this.executorService.shutdownNow();
        // A main-looper Handler runs the receiver on the UI thread, whatever thread completed the
        // future; the list is passed as is, not copied.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                WarplyCampaignsFutureCallback.this.receiver.onSuccess(mergedResult);
            }
        });
    }

    public void onFailure(Throwable t) {
        // The Throwable is dropped, so the receiver always sees status 2 on the main thread.
        this.executorService.shutdownNow();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                WarplyCampaignsFutureCallback.this.receiver.onFailure(2);
            }
        });
    }
}
