/*
 * Applies a fetched consumer to local SDK state. The consumer is stored, its profile metadata
 * string is parsed into JSON, and the non-telco flag and badge tag are written through WarpUtils.
 * When steps are enabled and the service is not already running, WarplyHealthService is started
 * and a pacing-visible event is posted on EventBus. Each of the two metadata blocks parses the
 * string again, so each works on its own JSONObject. onSuccess takes no other input and never
 * calls back into anything.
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

class WarplyConsumerReceiver implements CallbackReceiver<Consumer> {
    final WarplyLoginReceiver outer;

    WarplyConsumerReceiver(WarplyLoginReceiver outer) {
        this.outer = outer;
    }

    /**
     * Stores the consumer first, then applies flags from its profile metadata. A null consumer is
     * still stored but changes no flags.
     */
    public void onSuccess(Consumer consumer) {
        WarplyManagerHelper.setConsumerInternal(consumer);
        JSONObject jMeta;
        if (consumer != null) {
            jMeta = WarpJSONParser.getJSONFromString(consumer.getProfileMetadata());
            // Missing or unparseable metadata, or metadata without "nonTelco", resets the flag to
            // false instead of keeping the previous value.
            if (jMeta != null && jMeta.has("nonTelco")) {
                WarpUtils.setUserNonTelco(Warply.getWarplyContext(), jMeta.optBoolean("nonTelco"));
            } else {
                WarpUtils.setUserNonTelco(Warply.getWarplyContext(), false);
            }
        }
        if (consumer != null) {
            jMeta = WarpJSONParser.getJSONFromString(consumer.getProfileMetadata());
            if (jMeta != null) {
                // The badge tag is only overwritten when the key exists; otherwise the earlier tag
                // stays.
                if (jMeta.has("badge")) {
                    WarpUtils.setUserTag(Warply.getWarplyContext(), jMeta.optString("badge"));
                }
                // The step service starts only when "steps_enabled" is true and the service is not
                // running yet, so a repeated success does not start it again.
                if (jMeta.has("steps_enabled") && jMeta.optBoolean("steps_enabled") && !WarplyManager.isServiceRunning(WarplyHealthService.class)) {
                    // The intent names WarplyHealthService directly, so it targets that service
                    // class in this app.
                    Intent stepCounter = new Intent(Warply.getWarplyContext(), WarplyHealthService.class);
                    // On API 31 and above the service is started through an alarm one second later
                    // rather than directly. API 26 to 30 need a foreground start.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        AlarmManager alarmManager = (AlarmManager) Warply.getWarplyContext().getSystemService(Context.ALARM_SERVICE);
                        // FLAG_ONE_SHOT lets this PendingIntent be sent once only. FLAG_IMMUTABLE
                        // keeps whoever sends it from changing the intent. From API 31, one of
                        // FLAG_IMMUTABLE or FLAG_MUTABLE must be given.
                        PendingIntent pendingIntent = PendingIntent.getService(Warply.getWarplyContext(), 2002, stepCounter, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and
                        // wakes the device. The service start therefore fires 1000 ms after this
                        // call even if the device has gone to sleep.
                        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // After startForegroundService, the service must call startForeground
                        // itself shortly afterwards; that part lives in WarplyHealthService.
                        Warply.getWarplyContext().startForegroundService(stepCounter);
                    } else {
                        Warply.getWarplyContext().startService(stepCounter);
                    }
                    // The pacing view is told to show only after the service start has been
                    // requested.
                    WarplyPacingEventModel pacingEventModel = new WarplyPacingEventModel();
                    pacingEventModel.setVisible(true);
                    // Subscribers get a WarplyEventBusManager whose getPacingEvent is set and
                    // whose getDynatraceEvent is null.
                    EventBus.getDefault().post(new WarplyEventBusManager(pacingEventModel));
                }
            }
        }
    }

    /**
     * Failures are ignored, so the flags, the tag and the step service keep their previous state.
     */
    public void onFailure(int status) {
    }
}
