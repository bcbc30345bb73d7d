/*
 * Runs when the user picks the direct-connection button in MainMessageHandler's upgrade dialog. It
 * marks the selected device connected and makes the address the current vehicle id. It then sends
 * the address through the activity's byteWriter, saves it, and arms a 15 s ConnectTimeoutTask.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.calritra.yuqiling.buletooth.utils.BleHelper;

import java.util.Timer;

class PairConfirmListener implements DialogInterface.OnClickListener {
    final MainMessageHandler handler;
    final String address;

    PairConfirmListener(MainMessageHandler handler, String address) {
        this.handler = handler;
        this.address = address;
    }
    public void onClick(DialogInterface dialog, int which)
    {
      // Only the list size is checked, so selectedIndex must already be a valid index.
      if (handler.activity.deviceList.size() > 0)
      {
          handler.activity.deviceList.get(handler.activity.selectedIndex).setConnected(true);
        if (handler.activity.deviceAdapter != null) {
            handler.activity.deviceAdapter.setDevices(handler.activity.deviceList);
        }
      }
      handler.activity.connectPending = true;
      handler.activity.currentVehicleId = address;
      BleHelper.writing = true;
      // Without a byteWriter nothing is written or saved, yet connectPending, writing and the
      // timeout are still set.
      if (handler.activity.byteWriter != null) {
        handler.activity.byteWriter.send(address.getBytes());
        BleHelper.putStringPref(handler.activity.context, "address", address);
        Log.e("QuitActivity", "showPairdDialog() - \ufffd\ufffd\ufffd\u04e3\ufffd" + address);
      }
      handler.activity.connectAborted = false;
      if (handler.activity.scanRestartTimer != null)
      {
        handler.activity.scanRestartTimer.cancel();
          handler.activity.scanRestartTimer = null;
      }
      // Replaces any pending ConnectTimeoutTask, so only one 15 s timeout runs per connect attempt.
      handler.activity.scanRestartTimer = new Timer();
      handler.activity.scanRestartTimer.schedule(handler.activity.new ConnectTimeoutTask(), 15000L);
    }
  }
