/*
 * Logs out from the connected device on a background thread started by
 * HomeDisconnectClickListener. It removes the Bluetooth bond for the home page's deviceAddress. It
 * clears the stored vehicle id and device address, disconnects the BLE controller, and replaces
 * the home page with QuitActivity. A second disconnect runs 300 ms later.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.BluetoothBondHelper;

class LogoutThread extends Thread {
    final HomeDisconnectClickListener owner;

    LogoutThread(HomeDisconnectClickListener paramHomeDisconnectClickListener) {
        owner = paramHomeDisconnectClickListener;
    }

    @Override
    public void run() {
        // getRemoteDevice is given the address held by HomePageActivity, which is reached through
        // owner.owner.
        BluetoothDevice localBluetoothDevice = MyApp.getBluetoothAdapter().getRemoteDevice(owner.owner.deviceAddress);
        try {
            // Bond removal goes through BluetoothBondHelper with the device's class. Any exception
            // is only printed, so the logout goes on.
            BluetoothBondHelper.removeBond(localBluetoothDevice.getClass(), localBluetoothDevice);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        SharedPreferences.Editor localEditor = owner.owner.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit();
        // The vehicle id is saved through this editor, which commits below. The address is cleared
        // separately through BleHelper.putStringPref.
        localEditor.putString("VEHICLE_IDTest", "");
        String str = "address";
        BleHelper.putStringPref(owner.owner, str, "");
        localEditor.commit();
        MyApp.getBleController().disconnect();
        // The extra title "1" is passed to QuitActivity. The home page is finished right after, so
        // it leaves the back stack.
        Intent localIntent = new Intent(owner.owner, QuitActivity.class);
        localIntent.putExtra("title", "1");
        owner.owner.startActivity(localIntent);
        owner.owner.finish();
        // After the 300 ms pause, disconnect is called on the controller a second time.
        try {
            Thread.sleep(300L);
        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
        MyApp.getBleController().disconnect();
    }
}
