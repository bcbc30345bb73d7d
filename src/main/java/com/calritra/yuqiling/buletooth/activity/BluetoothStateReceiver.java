/*
 * Reacts to Bluetooth adapter state broadcasts for HomePageActivity, using that activity's timer
 * and context and BleHelper's static flags. When the adapter turns on, it sets scanning and
 * restarts the activity's PollTask timer unless notifications are enabled. When the adapter starts
 * turning off, it broadcasts a connection state of 0.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calritra.yuqiling.buletooth.utils.BleHelper;

import java.util.Timer;

class BluetoothStateReceiver extends BroadcastReceiver {

    final HomePageActivity activity;

    BluetoothStateReceiver(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context arg0, Intent intent) {
        if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())){
            // A missing EXTRA_STATE reads as 0, which matches neither case, so the intent is
            // ignored.
            switch(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,0)){
                case BluetoothAdapter.STATE_ON:
                    BleHelper.scanning = true;
                    Log.e("HomePageActivity", "bluetooth on");
                    // Any earlier timer is cancelled first, so only one PollTask schedule runs;
                    // the new one first fires after 5 s and then every 5 s.
                    if (activity.timer != null) {
                        activity.timer.cancel();
                        activity.timer = null;
                    }
                    if(!BleHelper.notifyEnabled) {
                        activity.timer = new Timer();
                        activity.timer.schedule(activity.new PollTask(), 5000, 5000);
                    }
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    BleHelper.sendStateBroadcast("com.tuner168.bodyguards.connect.STATE",0,activity.context);
                    break;
            }
        }
    }
}
