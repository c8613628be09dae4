/*
 * Base for receivers of calls that can be repeated after a token refresh. Subclasses name the
 * retry receiver and may replace how a failure is reported. This class posts successes, and
 * failures other than 401, to the main looper.
 */
package ly.warp.sdk.utils.managers;

import android.os.Handler;
import android.os.Looper;

import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.io.request.WarplyRefreshTokenRequest;

import org.json.JSONObject;

/**
 * The receiver of a call whose reply WarplyStatusReceiver sorts by status. The reply or the failure
 * reaches the caller's receiver on the main looper; a 401 refreshes the token and hands the
 * refresh's reply to the retry receiver, which repeats the call.
 */
abstract class WarplyJsonReceiver implements CallbackReceiver<JSONObject> {

    /**
     * Raw type, so the reply is passed to the caller's receiver without a generic check.
     */
    final CallbackReceiver receiver;
    final JSONObject request;

    WarplyJsonReceiver(CallbackReceiver receiver, JSONObject request) {
        this.receiver = receiver;
        this.request = request;
    }

    /**
     * Called once per 401, so each refresh gets its own retry receiver.
     */
    abstract CallbackReceiver<JSONObject> retry();

    Runnable failure(int errorCode) {
        // Default failure report. It runs on the main looper because onFailure posts it there.
        return () -> receiver.onFailure(errorCode);
    }

    @Override
    public void onSuccess(JSONObject result) {
        new Handler(Looper.getMainLooper()).post(() -> receiver.onSuccess(result));
    }

    @Override
    public void onFailure(int errorCode) {
        if (errorCode == 401) {
            // The refresh reply goes to retry(), not to the caller. Only the retry decides whether
            // the caller hears a failure or the call is repeated.
            WarplyManager.refreshToken(new WarplyRefreshTokenRequest(), retry());
        } else {
            new Handler(Looper.getMainLooper()).post(failure(errorCode));
        }
    }
}
