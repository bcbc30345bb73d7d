/*
 * Detects shakes on the settings screen. Each sensor reading is reduced to its vector magnitude.
 * Above 20, with shaking enabled, the activity's vibrate timer is restarted with a reset tick
 * count.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.Timer;

class SettingShakeSensorListener implements SensorEventListener {
    SettingShakeSensorListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        float x = v[0];
        float y = v[1];
        float z = v[2];
        // Example: values (12, 12, 12) give sqrt(432), about 20.8, which passes the threshold of
        // 20.
        float dm = (float) Math.sqrt((double) (x * x + z * z + y * y));
        if (dm > 20.0F && (SettingActivity.shakeEnabled)) {
            this.activity.cancelTimer();
            this.activity.timer = new Timer();
            // Each qualifying reading replaces the timer and resets tickCount, so the vibrate task
            // counts from zero, first running after 10 ms.
            this.activity.tickCount = 0;
            this.activity.timer.schedule(this.activity.new ShakeVibrateTask(), 10, SettingActivity.vibrateDelay);
        }
    }

    final SettingActivity activity;
}
