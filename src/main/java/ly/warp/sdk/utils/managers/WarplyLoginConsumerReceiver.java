/*
 * Runs after login, once the consumer has been fetched. It stores the consumer, reads its profile
 * metadata to set the non-telco flag and the badge tag, and, when steps are enabled, starts
 * WarplyHealthService and posts a pacing-visible event. The flag is written before the badge and
 * service steps, and the metadata is parsed again for the second block. A failed fetch leaves all
 * of this state untouched.
 */
package ly.warp.sdk.utils.managers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import ly.warp.sdk.Warply;
import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.io.models.Consumer;
import ly.warp.sdk.io.models.WarplyPacingEventModel;
import ly.warp.sdk.services.WarplyHealthService;
import ly.warp.sdk.utils.WarpJSONParser;
import ly.warp.sdk.utils.WarpUtils;
import ly.warp.sdk.utils.WarplyManagerHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Applies the consumer profile: stores the consumer, sets the non-telco flag and badge, and may
 * start the steps service.
 */
class WarplyLoginConsumerReceiver implements CallbackReceiver<Consumer> {
    final WarplyLoginReceiver outer;

    WarplyLoginConsumerReceiver(final WarplyLoginReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(final Consumer result) {
        // The consumer is stored even when null; the metadata steps below are skipped for null.
        WarplyManagerHelper.setConsumerInternal(result);
        if (result != null) {
            // Each block parses getProfileMetadata separately, so each works on its own
            // JSONObject.
            final JSONObject profMetadata = WarpJSONParser.getJSONFromString(result.getProfileMetadata());
            // nonTelco is false when the key is absent or the metadata does not parse.
            if (profMetadata != null && profMetadata.has("nonTelco")) {
                WarpUtils.setUserNonTelco(Warply.getWarplyContext(), profMetadata.optBoolean("nonTelco"));
            }
            else {
                WarpUtils.setUserNonTelco(Warply.getWarplyContext(), false);
            }
        }
        if (result != null) {
            final JSONObject profMetadata = WarpJSONParser.getJSONFromString(result.getProfileMetadata());
            if (profMetadata != null) {
                // The badge is set only when present, so an earlier tag stays otherwise.
                if (profMetadata.has("badge")) {
                    WarpUtils.setUserTag(Warply.getWarplyContext(), profMetadata.optString("badge"));
                }
                // The service starts only when steps_enabled is true and the service is not running.
                if (profMetadata.has("steps_enabled") && profMetadata.optBoolean("steps_enabled") && !WarplyManager.isServiceRunning(WarplyHealthService.class)) {
                    // An explicit intent for WarplyHealthService in this app.
                    final Intent stepsServiceIntent = new Intent(Warply.getWarplyContext(), WarplyHealthService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // On API 31+ the service is started one second later through an alarm
                        final AlarmManager mgr = (AlarmManager)Warply.getWarplyContext().getSystemService(Context.ALARM_SERVICE);
                        // FLAG_ONE_SHOT lets this PendingIntent fire once only. From API 31 a
                        // mutability flag is required, and FLAG_MUTABLE is the one given here.
                        final PendingIntent pi = PendingIntent.getService(Warply.getWarplyContext(), 2002, stepsServiceIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
                        // ELAPSED_REALTIME_WAKEUP counts from boot, including sleep, and wakes the
                        // device, so the start fires 1000 ms from now.
                        mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000L, pi);
                    }
                    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // After startForegroundService, the service must call startForeground
                        // itself shortly afterwards.
                        Warply.getWarplyContext().startForegroundService(stepsServiceIntent);
                    }
                    else {
                        Warply.getWarplyContext().startService(stepsServiceIntent);
                    }
                    // The pacing-visible event is posted on every path that starts the service.
                    final WarplyPacingEventModel pacingVisible = new WarplyPacingEventModel();
                    pacingVisible.setVisible(true);
                    EventBus.getDefault().post(new WarplyEventBusManager(pacingVisible));
                }
            }
        }
    }

    @Override
    public void onFailure(final int errorCode) {
    }
}
