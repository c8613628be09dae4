/*
 * Checks what login sets up and how tokens behave. The first test logs u1 in and checks that the
 * profile metadata reaches preferences and the stored consumer. It also expects one alarm for
 * WarplyHealthService and one visible pacing event, and no new ones on a second login while the
 * service is reported as running. The second test refreshes the token, then expects 401 for the
 * replaced access token and for an unknown refresh token. The third feeds step-detector events to
 * the health service and checks the stored count.
 */
package ly.warp.sdk.utils.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.Collections;

import ly.warp.sdk.SdkTestCase;
import ly.warp.sdk.io.models.CouponList;
import ly.warp.sdk.io.request.WarplyRefreshTokenRequest;
import ly.warp.sdk.services.WarplyHealthService;
import ly.warp.sdk.utils.WarpUtils;
import ly.warp.sdk.utils.WarplyManagerHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;

public class LoginTest extends SdkTestCase {

    @Override
    protected String seed() {
        // nonTelco and badge are expected to become the user_non_telco and user_tag preferences.
        return """
                {"app": "app-1", "users": [{"username": "u1", "password": "pw", "phone": "6900000001",
                  "profile_metadata": {"nonTelco": true, "badge": "gold", "steps_enabled": true}}]}""";
    }

    private int pacingEvents() {
        synchronized (events) {
            // Counts only pacing events marked visible; the lock is needed because EventBus may
            // add events from another thread while the stream reads the list.
            return (int) events.stream().filter(event -> event.getPacingEvent() != null && event.getPacingEvent().isVisible()).count();
        }
    }

    @Test
    public void loginKeepsTheConsumerSetsTheFlagsAndSchedulesTheStepsServiceOnce() {
        // Clears any consumer left over, so this login must store it anew.
        WarplyManagerHelper.setConsumerInternal(null);
        login("u1");
        // The pacing event can arrive after login's callback, so the test waits for it instead of
        // checking at once.
        await(() -> pacingEvents() == 1);

        SharedPreferences preferences = WarpUtils.getPreferences(app);
        assertTrue(preferences.getBoolean("user_non_telco", false));
        assertEquals("gold", preferences.getString("user_tag", null));
        assertTrue(WarplyManagerHelper.getConsumer().getProfileMetadata().contains("gold"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The single alarm's PendingIntent must target WarplyHealthService.
        assertEquals(WarplyHealthService.class.getName(),
                shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent().getComponent().getClassName());

        // While the service runs, a second login starts it no second time.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, WarplyHealthService.class);
        // Robolectric now lists the service as running, which the second login is expected to see.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Clearing the consumer again gives the await below something to wait for: it holds once
        // the second login has stored a consumer.
        WarplyManagerHelper.setConsumerInternal(null);
        login("u1");
        await(() -> WarplyManagerHelper.getConsumer() != null);
        // Both counts stay at 1, so the second login posted no pacing event and scheduled no
        // alarm.
        assertEquals(1, pacingEvents());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void refreshTokenStoresNewTokensAndTheStandInRefusesTheOldOne() {
        login("u1");
        // Kept so that it can be put back later.
        String oldToken = WarpUtils.getAccessToken(app);
        Result<JSONObject> refresh = new Result<>();
        WarplyManager.refreshToken(new WarplyRefreshTokenRequest(), refresh);
        assertEquals(1, refresh.get().optInt("status"));
        String newToken = WarpUtils.getAccessToken(app);
        // The refresh must replace the stored access token.
        assertNotEquals(oldToken, newToken);

        Result<CouponList> accepted = new Result<>();
        WarplyManager.getUserCoupons(new JSONObject(), accepted);
        accepted.get();
        // Puts the replaced access token back alongside the current refresh token.
        WarpUtils.setTokens(app, oldToken, WarpUtils.getRefreshToken(app));
        Result<CouponList> refused = new Result<>();
        WarplyManager.getUserCoupons(new JSONObject(), refused);
        // getUserCoupons hands the server's 401 for the old token to its receiver.
        assertEquals(401, refused.failure());

        // An unknown refresh token makes the refresh request itself fail with 401.
        WarpUtils.setTokens(app, newToken, "unknown");
        Result<JSONObject> unknown = new Result<>();
        WarplyManager.refreshToken(new WarplyRefreshTokenRequest(), unknown);
        assertEquals(401, unknown.failure());
    }

    @Test
    public void healthServiceCountsTheStepSensorsStepsInTheForeground() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor stepDetector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf(sensors).addSensor(stepDetector);
        // Creates the service and delivers one start command, with flags 0 and start id 1.
        WarplyHealthService service = Robolectric.buildService(WarplyHealthService.class).create().startCommand(0, 1).get();
        for (int i = 0; i < 3; i++) {
            // Each event reports one detected step, with a distinct timestamp of 0, 1 or 2.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepDetector, new float[] {1}).setTimestamp(i).build());
        }
        // Three events must give a stored count of 3 under WarplyHealthService.STEPS.
        assertEquals(3, WarpUtils.getPreferences(app).getInt(WarplyHealthService.STEPS, 0));
        // A foreground notification shows that the service put itself in the foreground.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }
}
