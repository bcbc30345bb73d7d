/*
 * Repeating task that gets the location manager again, requests weather and "lbs" location updates
 * for the home page, and reschedules itself on the activity's handler.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.amap.api.location.LocationManagerProxy;

class HomePageLocationUpdateRunnable implements Runnable {
    final HomePageActivity activity;

    HomePageLocationUpdateRunnable(HomePageActivity ac) {
        this.activity = ac;
    }

    @Override
    public void run() {
        System.out.println("30秒中传一次位置信息:要做的事情" + this.activity.locationInfo);
        this.activity.locationManager = LocationManagerProxy.getInstance(this.activity);
        this.activity.locationManager.requestWeatherUpdates(2, this.activity);
        // Updates go to the activity's listener every 5000 ms or after 10 units of movement.
        this.activity.locationManager.requestLocationUpdates("lbs", 5000, 10, this.activity.locationListener);
        // Integer division: a locationCount of 33 gives 11 and calls onLocationCountExceeded,
        // while 32 gives 10 and does not.
        if (this.activity.locationCount / 3 > 10) {
            this.activity.onLocationCountExceeded();
        }

        // Runs again every 30 seconds
        this.activity.handler.postDelayed(this, 30000);
    }
}
