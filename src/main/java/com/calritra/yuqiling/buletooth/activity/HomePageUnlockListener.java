/*
 * Multi-click callback for the home page: a detected multi-click sends the BLE command built by
 * BleCommands.buildSoundCommand(true) through the activity's sendCommand, and a click timeout does
 * nothing.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;
import android.view.View;

import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.MultiClickDetector;

class HomePageUnlockListener implements MultiClickDetector.MultiClickCallback {
    final HomePageActivity homePageActivity;

    HomePageUnlockListener(HomePageActivity homePageActivity) {
        this.homePageActivity = homePageActivity;
    }

    @Override
    public void onMultiClick(View view) {
        Log.i("HomePageActivity","双击！！开坐垫锁");
        homePageActivity.sendCommand(BleCommands.buildSoundCommand(true));
    }

    @Override
    public void onClickTimeout() {

    }
}
