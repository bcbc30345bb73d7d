/*
 * Updates QuitActivity's device-list screen according to msg.what, switching among its progress
 * bar, reconnect text and list view. It also changes the activity's device list, adapter, vehicle
 * id and timers, and BleHelper's static flags. A code with no case has no effect, and neither does
 * 12121. A connect attempt, made here or through PairConfirmListener, arms ConnectTimeoutTask on
 * scanRestartTimer; code 13 arms DialogDismissTask on reconnectTimer.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.amap.api.location.LocationManagerProxy;
import com.calritra.yuqiling.R;
import com.calritra.yuqiling.adapter.BluetoothDeviceAdapter;
import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

import java.util.Timer;

class MainMessageHandler extends Handler {
    final QuitActivity activity;

    MainMessageHandler(QuitActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      // Marks the link disconnected. If a scan has already started, it stops there; otherwise it
      // toasts, clears the device list and shows the emptied list view.
      case 1:
        BleHelper.clickable = false;
          activity.notifyDisconnected();
        if (activity.scanStarted) {
          return;
        }
          activity.showToastResource(R.string.auto_connect_fail);
          activity.progressBar.setVisibility(View.GONE);
          activity.reconnectTextView.setVisibility(View.GONE);
          activity.deviceList.clear();
          activity.deviceListView.setVisibility(View.VISIBLE);
        return;
      case 2:
          // Starts location updates from the "lbs" provider with a 5000 ms interval and a 10 m
          // distance, delivered to the activity's locationListener.
          activity.locationManager = LocationManagerProxy.getInstance(activity);
          activity.locationManager.requestLocationUpdates("lbs", 5000L, 10.0F, activity.locationListener);
        return;
      case 4:
        // Only when a device is selected and the list is non-empty: marks the selected entry
        // disconnected, refreshes the adapter, toasts and reports the error with the current
        // vehicle id.
        if ((activity.selectedIndex != -1) && (activity.deviceList.size() > 0))
        {
            activity.deviceList.get(activity.selectedIndex).setConnected(false);
          if (activity.deviceAdapter != null) {
              activity.deviceAdapter.setDevices(activity.deviceList);
          }
            activity.showToastResource(R.string.connect_time_out);
            activity.reportError("超时", "连接超时", activity.currentVehicleId);
        }
        BleHelper.clickable = false;
        return;
      case 3:
        // Clears pairing and shows the list. The adapter is created and bound on the first result;
        // later results only replace its devices and reset isScanRunning.
        BleHelper.pairing = false;
          activity.progressBar.setVisibility(View.GONE);
          activity.deviceListView.setVisibility(View.VISIBLE);
        if (activity.deviceAdapter == null)
        {
            activity.deviceAdapter = new BluetoothDeviceAdapter(MyApp.getAppContext());
            activity.deviceAdapter.setDevices(activity.deviceList);
            activity.deviceListView.setAdapter(activity.deviceAdapter);
        }
        else
        {
            activity.deviceAdapter.setDevices(activity.deviceList);
            activity.isScanRunning = false;
        }
        return;
      case 5:
          activity.progressBar.setVisibility(View.GONE);
          activity.reconnectTextView.setVisibility(View.GONE);
          activity.deviceListView.setVisibility(View.VISIBLE);
        return;
      case 7:
          activity.progressBar.setVisibility(View.GONE);
        return;
      case 8:
        // The progress bar replaces the list only while BleHelper.scanning is set, but
        // isScanRunning is cleared either way.
        if (BleHelper.scanning)
        {
          Log.e("QuitActivity", "mProgressBar:" + String.valueOf(activity.progressBar));
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.reconnectTextView.setVisibility(View.GONE);
            activity.deviceListView.setVisibility(View.GONE);
        }
        activity.isScanRunning = false;
        return;
      case 6:
        // Clears the saved address and the vehicle id. The list size is not checked here, so a
        // selectedIndex other than -1 must name an existing entry.
        BleHelper.putStringPref(activity.context, "address", "");
          activity.deviceListView.setVisibility(View.VISIBLE);
          activity.progressBar.setVisibility(View.GONE);
          activity.reconnectTextView.setVisibility(View.GONE);

          activity.currentVehicleId = "";
        if (activity.selectedIndex != -1)
        {
            activity.deviceList.get(activity.selectedIndex).setConnected(false);
          if (activity.deviceAdapter != null) {
              activity.deviceAdapter.setDevices(activity.deviceList);
          }
            activity.connectPending = false;
        }
        return;
      case 9:
        Log.e("QuitActivity", "\ufffd\ufffd\ufffd\ufffd\ufffd\u0631\ufffd\ufffd\ufffdQuit");
          activity.progressBar.setVisibility(View.GONE);
          activity.reconnectTextView.setVisibility(View.GONE);
        return;
      // A new 10 s DialogDismissTask replaces any pending one, but only when a vehicle id is set.
      case 13:
        // The loading dialog shows, clickable is set and the screen is kept on even when no
        // vehicle id is set.
        BleHelper.clickable = true;
          activity.loadingDialog.showLoading(activity.context, "", true, null);
        if ((activity.currentVehicleId != null) && (!activity.currentVehicleId.equals("")))
        {
          if (activity.reconnectTimer != null)
          {
              activity.reconnectTimer.cancel();
              activity.reconnectTimer = null;
          }
            activity.reconnectTimer = new Timer();
            activity.reconnectTimer.schedule(activity.new DialogDismissTask(), 10000L);
            activity.checkVehicle();
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return;
      case 12121:
        return;
      case 100:
        // Runs at most once: it returns if logEnabled, notifyEnabled or verified is set, or if
        // scanning is cleared; otherwise it sets verified, so later 100 messages return early.
        if ((BleHelper.logEnabled) || (BleHelper.notifyEnabled) || (BleHelper.verified) || (!BleHelper.scanning)) {
          return;
        }
        BleHelper.verified = true;
          activity.progressBar.setVisibility(View.GONE);
          activity.reconnectTextView.setVisibility(View.GONE);
          activity.deviceListView.setVisibility(View.VISIBLE);
        return;
      case 6666:
        // The bundle must carry ID, version and url, and selectedIndex must point into deviceList.
        Bundle bundle = msg.getData();

          String ID = bundle.getString("ID");
          String versionResult = bundle.getString("version");
          String URLResult = bundle.getString("url");
          int typeFlag = activity.deviceList.get(activity.selectedIndex).getRssi();
          int deviceType;
          int bestBatteryType;
        // When the low byte of the rssi field is -89 (for example -89 or 167), battery supplies
        // the version byte and type the update code; otherwise the two roles are swapped.
        if ((byte)typeFlag == -89) {
          deviceType = activity.deviceList.get(activity.selectedIndex).getBattery();
          bestBatteryType = activity.deviceList.get(activity.selectedIndex).getType();
        } else {
          deviceType = activity.deviceList.get(activity.selectedIndex).getType();
          bestBatteryType = activity.deviceList.get(activity.selectedIndex).getBattery();
        }
        LoginInfoStore.getInstance().putInt("model", typeFlag);
        // Reads the byte as two decimal digits held in its hex nibbles: 35 (0x23) gives 35 - 2*6 =
        // 23, so f = 2.3.
        int i = deviceType - deviceType / 16 * 6;
        float f = i / 10.0F;
        LoginInfoStore.getInstance().putString("versionf", String.valueOf(f));
        LoginInfoStore.getInstance().putInt("update_code", bestBatteryType);
        // A device version at or above the server version connects directly; a lower one asks
        // whether to upgrade. parseFloat throws, uncaught here, on a null or non-numeric version.
        if (f >= Float.parseFloat(versionResult)) {
            if (activity.deviceList.size() > 0) {
                activity.deviceList.get(activity.selectedIndex).setConnected(true);
                if (activity.deviceAdapter != null) {
                    activity.deviceAdapter.setDevices(activity.deviceList);
                }
            }
            activity.connectPending = true;
            activity.currentVehicleId = ID;
          BleHelper.writing = true;
          if (activity.byteWriter != null) {
              activity.byteWriter.send(ID.getBytes());
              BleHelper.putStringPref(activity.context, "address", ID);
            Log.e("QuitActivity", "showPairdDialog() - \ufffd\ufffd\ufffd\u04e3\ufffd" + ID);
          }
          activity.connectAborted = false;
          // Keeps a single 15 s ConnectTimeoutTask per connect attempt.
          if (activity.scanRestartTimer != null)
          {
              activity.scanRestartTimer.cancel();
              activity.scanRestartTimer = null;
          }
          activity.scanRestartTimer = new Timer();
          activity.scanRestartTimer.schedule(activity.new ConnectTimeoutTask(), 15000L);
        }else{
          // The positive button hands the url and ID to ConfirmUploadListener; the negative button
          // gives the ID to PairConfirmListener, which runs the same connect steps as above.
          AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
          mBuilder.setTitle(activity.getResources().getString(R.string.tips));
          mBuilder.setMessage(activity.getResources().getString(R.string.upgrade_tips));
          mBuilder.setPositiveButton(activity.getResources().getString(R.string.Determine_upgrade), new ConfirmUploadListener(this,URLResult,ID));
          mBuilder.setNegativeButton(activity.getResources().getString(R.string.Direct_connection), new PairConfirmListener(this,ID));
          mBuilder.show();
        }

        return;
      case 2333:
          // The dialog cannot be cancelled, so it closes only through its two buttons.
          activity.loadingDialog.cancel();
        AlertDialog.Builder Mbuilder = new AlertDialog.Builder(activity);
        Mbuilder.setTitle(activity.getResources().getString(R.string.tips));
        Mbuilder.setMessage(activity.getResources().getString(R.string.not_qualification));
        Mbuilder.setPositiveButton(activity.getResources().getString(R.string.cancel), new EmptyDialogListener(this));
        Mbuilder.setNegativeButton(activity.getResources().getString(R.string.call_out), new CallPhonePermissionListener(this));
        Mbuilder.setCancelable(false);
        Mbuilder.show();
        Log.e("QuitActivity","接口执行了");

        return;
      case 30:
        // Does nothing while instanceCount is exactly 18. Otherwise, when logEnabled is set and
        // claimShowToast returns true, it sleeps scanIntervalMs on this handler's thread before
        // sending cmdMode3.
        if (QuitActivity.instanceCount == 18) {
          return;
        }
        boolean claimed = BleHelper.logEnabled && BleHelper.claimShowToast();
        if (claimed)
        {
          try
          {
            Thread.sleep(BleHelper.scanIntervalMs);
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
          }
        }
        MyApp.getBleController().sendMessage(BleCommands.cmdMode3, true);
        return;
      }
    }
  }
