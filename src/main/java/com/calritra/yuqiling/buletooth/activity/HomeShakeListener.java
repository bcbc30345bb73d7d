/*
 * Turns accelerometer readings into a shake trigger for the home page. When the magnitude exceeds
 * 20 and shaking is enabled, it resets the activity state and starts a new ShakeTask timer with
 * the count set to zero.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.Timer;

class HomeShakeListener implements SensorEventListener {
    /** The home page activity. */
    final HomePageActivity activity;

    /**
     * Sets a home page activity.
     *
     * @param homePageActivity
     *            the home page activity
     */
    HomeShakeListener(HomePageActivity homePageActivity) {
        activity = homePageActivity;
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        float x = values[0];
        float y = values[1];
        float z = values[2];
        // Magnitude is sqrt(x²+y²+z²); readings (15, 10, 8) give about 19.7 and do not trigger,
        // while (16, 10, 8) give about 20.5 and do.
        if ((float) Math.sqrt(x * x + z * z + y * y) > 20 && activity.shakeEnabled) {
            activity.resetState();
            activity.shakeTimer = new Timer();
            activity.shakeCount = 0;
            activity.shakeTimer.schedule(activity.new ShakeTask(), 10, HomePageActivity.shakeInterval);
        }
    }
}
