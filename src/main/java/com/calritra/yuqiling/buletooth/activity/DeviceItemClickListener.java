/*
 * Handles taps on QuitActivity's device list. Each tap stops the BLE scan; a tap on any row past
 * the first, while no connect is pending, opens a tips dialog whose confirm button hands the row
 * to DeviceSelectListener.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.app.MyApp;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final QuitActivity activity;

    DeviceItemClickListener(QuitActivity this$0) {
        activity = this$0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Runs before the checks below, so the scan stops even when the tap opens no dialog.
        MyApp.getBluetoothAdapter().stopLeScan(activity.leScanCallback);

        // Position 0 never opens the dialog; DeviceSelectListener maps list position p to
        // deviceList index p - 1.
        if ((!activity.connectPending) && pos != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.tips));
            builder.setMessage(activity.getResources().getString(R.string.first_pair));
            builder.setPositiveButton(activity.getResources().getString(R.string.got_it),
                    new DeviceSelectListener(this, pos));
            builder.show();
        }
    }
}
