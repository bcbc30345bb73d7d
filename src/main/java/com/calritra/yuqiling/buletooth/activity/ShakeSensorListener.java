/*
 * Sensor listener that detects a shake on the user settings screen and restarts the activity's
 * repeating VibrateTask. It acts only while the static shakeTriggered flag is set.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.Timer;

class ShakeSensorListener implements SensorEventListener {
    final UserSettingActivity activity;

    ShakeSensorListener(UserSettingActivity activity) {
        this.activity = activity;
    }

    public void onSensorChanged(SensorEvent event) {
        // Magnitude of the three-axis reading, sqrt(x² + y² + z²). For example, values 3, 4 and 12
        // give 13, which triggers only if it exceeds referenceValue.
        float valueSum = (float) Math.sqrt((((event.values[0] * event.values[0]) + (event.values[2] * event.values[2])) + (event.values[1] * event.values[1])));
        if (valueSum > this.activity.referenceValue && UserSettingActivity.shakeTriggered) {
            // The old timer is cancelled and counterA reset, so each shake restarts the sequence:
            // the first run comes after 10 ms, then one every vibrateInterval ms.
            this.activity.cancelTimer();
            this.activity.timer = new Timer();
            this.activity.counterA = 0;
            this.activity.timer.schedule(this.activity.new VibrateTask(), 10, UserSettingActivity.vibrateInterval);
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
