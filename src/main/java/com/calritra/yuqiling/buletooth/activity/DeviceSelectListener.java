/*
 * Confirm-button action of the pair prompt; it records which device was chosen and opens
 * QuitActivity's pair dialog for it.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;

class DeviceSelectListener implements DialogInterface.OnClickListener {
    final DeviceItemClickListener listener;
    final int position;

    DeviceSelectListener(DeviceItemClickListener this$0, int pos) {
        listener = this$0;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // List position is one ahead of deviceList, so position 3 selects deviceList index 2.
        listener.activity.selectedIndex = position - 1;
        BluetoothDevice device = listener.activity.deviceList.get(position - 1).getDevice();
        // The heart-rate value is passed as a string by concatenation with "".
        listener.activity.showPairDialog(device.getAddress(), device.getName(), listener.activity.deviceList.get(position - 1).getHeartRate() + "");
        // Set after the dialog is requested, so it holds the address of the last confirmed device.
        listener.activity.vehicleId8 = device.getAddress();
    }
}
