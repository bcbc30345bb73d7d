/*
 * On confirming the PIN dialog, saves the activity's pendingText as "pin_code" and looks up the
 * remote device for vehicleId9 through the app's BluetoothAdapter. It then asks
 * BluetoothBondHelper to bond when the device is not yet bonded. Exceptions from the bond-state
 * check and bond request are printed and swallowed.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.BluetoothBondHelper;

class PinDialogListener implements DialogInterface.OnClickListener {
    final SettingHandler owner;

    PinDialogListener(SettingHandler owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which)
    {
      BleHelper.getStringPref(owner.activity, "PIN");
      BleHelper.putStringPref(owner.activity, "pin_code", owner.activity.pendingText);
      Object mBluetoothClient = MyApp.getBluetoothAdapter();
      // vehicleId9 must be a valid Bluetooth address; getRemoteDevice throws
      // IllegalArgumentException otherwise, and this call sits outside the try.
      mBluetoothClient = ((BluetoothAdapter)mBluetoothClient).getRemoteDevice(owner.activity.vehicleId9);
      try
      {
        // A bond is requested only for an unbonded device, and a bonding or bonded device is left
        // as it is.
        if (((BluetoothDevice)mBluetoothClient).getBondState() == BluetoothDevice.BOND_NONE) {
          BluetoothBondHelper.createBond(mBluetoothClient.getClass(), (BluetoothDevice)mBluetoothClient);
        }else
        {
          ((BluetoothDevice)mBluetoothClient).getBondState();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
