/*
 * Restarts BLE scanning for pull-to-refresh on the activity reached through the owning listener.
 * doInBackground stops the scan, waits 500 ms and arms a 10-second ScanTimeoutTask; onPostExecute
 * then runs on the UI thread and checks isScanRunning. If a scan was running it stops; otherwise
 * the lists are cleared and a new scan starts. Either way the pull-to-refresh view is told the
 * refresh is complete.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.calritra.yuqiling.buletooth.app.MyApp;

import java.util.Timer;

class ScanRestartTask extends AsyncTask<Void, Void, Void> {
    final PullRefreshListener owner;

    ScanRestartTask(PullRefreshListener ownerListener) {
        this.owner = ownerListener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            MyApp.getBluetoothAdapter().stopLeScan(owner.activity.leScanCallback);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (owner.activity.scanTimer != null) {
                owner.activity.scanTimer.cancel();
                owner.activity.scanTimer = null;
            }
            owner.activity.scanTimer = new Timer();
            // 10 * 1000 ms is ten seconds; the old timer is cancelled first, so only one timeout
            // stays pending.
            owner.activity.scanTimer.schedule(owner.activity.new ScanTimeoutTask(), 10 * 1000);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        MyApp.getBluetoothAdapter().stopLeScan(owner.activity.leScanCallback);

        if (owner.activity.isScanRunning) {
            owner.activity.isScanRunning = false;

            Log.e("QuitActivity", "onPostExecute()");
            owner.activity.deviceListView.onRefreshComplete();
        } else {
            if (owner.activity.deviceList != null) {
                owner.activity.deviceList.clear();
            }
            if (owner.activity.deviceAdapter != null) {
                owner.activity.deviceAdapter.clear();
            }

            // Both device lists are cleared before scanning restarts, so results from the previous
            // scan do not show beside new ones.
            MyApp.getBluetoothAdapter().startLeScan(owner.activity.leScanCallback);
            owner.activity.isScanRunning = true;

            owner.activity.deviceListView.onRefreshComplete();
            if (owner.activity.scanTimer != null) {
                owner.activity.scanTimer.cancel();
                owner.activity.scanTimer = null;
            }
            // Replaces the timer armed in the background, so the new scan gets its full ten
            // seconds from this point.
            owner.activity.scanTimer = new Timer();
            owner.activity.scanTimer.schedule(owner.activity.new ScanTimeoutTask(), 10 * 1000);
        }
    }
}
