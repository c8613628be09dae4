/*
 * Counts steps in a started service. The first onStartCommand registers this service for the
 * step-detector sensor, each sensor event adds one to the count in WarpUtils' preferences, and
 * onDestroy unregisters. The stored count outlives restarts of the service.
 */
package ly.warp.sdk.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;

import ly.warp.sdk.utils.WarpUtils;

/**
 * The steps service: while it runs it counts the step sensor's steps and keeps the count in the
 * SDK's preferences under {@link #STEPS}. Where Android asks for it, it runs in the foreground.
 */
public class WarplyHealthService extends Service implements SensorEventListener {

    public static final String STEPS = "steps";
    private static final String CHANNEL_ID = "warply_steps";

    private SensorManager mSensorManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From API 26 a started service needs a notification channel and a foreground
        // notification; creating a channel that already exists does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Steps", NotificationManager.IMPORTANCE_LOW));
            startForeground(2002, new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_menu_directions).setContentTitle("Steps").build());
        }
        // onStartCommand can run many times; registering only once keeps each step from being
        // counted twice.
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor stepDetector = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            // Without a step detector nothing is registered, and the count stays as stored.
            if (stepDetector != null) {
                mSensorManager.registerListener(this, stepDetector, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        return START_STICKY;
    }

    /** The step detector reports one step an event. */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Read and write on each event: a stored 41 becomes 42. apply updates the in-memory value
        // at once, so the next event reads 42.
        int steps = WarpUtils.getPreferences(this).getInt(STEPS, 0) + 1;
        WarpUtils.getPreferences(this).edit().putInt(STEPS, steps).apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        if (mSensorManager != null) mSensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
