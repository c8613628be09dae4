/*
 * Decides what follows a token refresh for the retrieve-sharing call. Status 1 resends the saved
 * request with the saved receiver. A refused or failed refresh posts
 * WarplyRetrieveSharingRefreshRefused or WarplyRetrieveSharingRefreshFailed, so the receiver's
 * onFailure runs on the main thread.
 */
package ly.warp.sdk.utils.managers;

import android.os.Handler;
import android.os.Looper;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

class WarplyRetrieveSharingRetry implements CallbackReceiver<JSONObject> {
    final WarplyRetrieveSharingReceiver outer;

    WarplyRetrieveSharingRetry(WarplyRetrieveSharingReceiver outer) {
        this.outer = outer;
    }

    /**
     * Runs after a token refresh. Status 1 retries cosmoteRetrieveSharing with the saved request
     * and receiver.
     */
    public void onSuccess(JSONObject responseJson) {
        // Any other status, including the default 2, is reported on the main thread.
        int status = responseJson.optInt("status", 2);
        if (status == 1) {
            // Only this path does not go through the main looper.
            WarplyManager.cosmoteRetrieveSharing(this.outer.request, this.outer.receiver);
        } else {
            new Handler(Looper.getMainLooper()).post(new WarplyRetrieveSharingRefreshRefused(this, status));
        }
    }

    public void onFailure(int status) {
        new Handler(Looper.getMainLooper()).post(new WarplyRetrieveSharingRefreshFailed(this, status));
    }
}
