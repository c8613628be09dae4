/*
 * Decides what follows a token refresh for the sharing call. Status 1 resends the saved request
 * with the saved receiver. A refused or failed refresh posts WarplySharingRefreshRefused or
 * WarplySharingRefreshFailed to the main looper, so onFailure runs on the main thread.
 */
package ly.warp.sdk.utils.managers;

import android.os.Handler;
import android.os.Looper;

import ly.warp.sdk.io.callbacks.CallbackReceiver;

import org.json.JSONObject;

class WarplySharingRetry implements CallbackReceiver<JSONObject> {
    final WarplySharingReceiver outer;

    WarplySharingRetry(WarplySharingReceiver outer) {
        this.outer = outer;
    }

    /**
     * Runs after a token refresh. Status 1 retries cosmoteSharing with the saved request and
     * receiver.
     */
    public void onSuccess(JSONObject responseJson) {
        // Any other status, including the default 2, is reported on the main thread.
        int status = responseJson.optInt("status", 2);
        if (status == 1) {
            WarplyManager.cosmoteSharing(this.outer.request, this.outer.receiver);
        } else {
            new Handler(Looper.getMainLooper()).post(new WarplySharingRefreshRefused(this, status));
        }
    }

    /**
     * The receiver gets the refresh call's own error code.
     */
    public void onFailure(int status) {
        new Handler(Looper.getMainLooper()).post(new WarplySharingRefreshFailed(this, status));
    }
}
