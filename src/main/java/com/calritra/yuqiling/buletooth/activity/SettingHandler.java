/*
 * Runs on the setting screen's looper and reacts to numbered messages from the setting logic.
 * Message 3 removes the system bond with the vehicle device and starts a repeating
 * ConnectionWaitTask, and 4 stores and shows the pairing code. Message 10 cancels the activity
 * timer, 11 and 121 show or hide the extra option groups, 12 sends a status command on a
 * SendStatusThread, and 13 shows a deletion toast. Every message, unknown ones included, ends by
 * starting a ResetFlagThread.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BluetoothBondHelper;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.ToastUtils;

import java.util.Timer;

class SettingHandler extends Handler {
    final SettingActivity activity;

    SettingHandler(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        SettingActivity settingActivity;
        String str;
        int i = message.what;
        // The branches nest by message: 3 is handled in the outer else, 4 in the inner else, and
        // the rest by the if chain.
        if (i != 3) {
            if (i != 4) {
                if (i == 10) {
                    // shakeEnabled is a static SettingActivity field, so it is shared by all
                    // SettingActivity instances.
                    SettingActivity.shakeEnabled = true;
                    this.activity.cancelTimer();
                } else if (i == 11) {
                    // Message 11 shows the five option layouts that message 121 hides, and each
                    // case shows a toast naming the controller type.
                    this.activity.group10Layout.setVisibility(View.VISIBLE);
                    this.activity.group4Layout.setVisibility(View.VISIBLE);
                    this.activity.group6Layout.setVisibility(View.VISIBLE);
                    this.activity.group7Layout.setVisibility(View.VISIBLE);
                    this.activity.speedLayout.setVisibility(View.VISIBLE);
                    settingActivity = this.activity;
                    str = "云防盗控制器";
                    ToastUtils.showToast(settingActivity, str);
                } else if (i == 12) {
                    new SendStatusThread(this).start();
                } else if (i == 13) {
                    settingActivity = this.activity;
                    str = "删除成功";
                    ToastUtils.showToast(settingActivity, str);
                } else if (i == 121) {
                    ToastUtils.showToast(this.activity, "普通控制器");
                    this.activity.group10Layout.setVisibility(View.GONE);
                    this.activity.group4Layout.setVisibility(View.GONE);
                    this.activity.group6Layout.setVisibility(View.GONE);
                    this.activity.group7Layout.setVisibility(View.GONE);
                    this.activity.speedLayout.setVisibility(View.GONE);
                }
            } else {
                SettingActivity settingActivity2 = this.activity;
                // pendingText must already hold the pairing code: it is uploaded, shown in
                // pinCodeText and copied to the clipboard as plain text.
                settingActivity2.uploadVehiclePing(settingActivity2.pendingText);
                this.activity.pinCodeText.setText(this.activity.pendingText);
                this.activity.dismissProgress();
                ((ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("simple text", this.activity.pendingText));
                // The explanation dialog appears only while logEnabled is set; the code is saved
                // and copied in either case.
                if (BleHelper.logEnabled) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
                    builder.setTitle(this.activity.getResources().getString(R.string.tips));
                    builder.setMessage("本功能可以实现无APP感应解锁，配置完成后请去系统蓝牙设置看是否配对成功，配对成功在已配对栏会出现“Baobiao”设备，并处于连接状态，感应距离等级设置可调节感应距离，如失败请先关闭此APP然后使用该配对码在系统蓝牙配对。");
                    builder.setPositiveButton(this.activity.getResources().getString(R.string.confirm), new PinDialogListener(this));
                    builder.setNegativeButton(this.activity.getResources().getString(R.string.cancel), new CancelClickListener(this));
                    builder.show();
                }
            }
        } else {
            // vehicleId9 must be a valid Bluetooth address string, since getRemoteDevice rejects
            // anything else with IllegalArgumentException.
            BluetoothDevice remoteDevice = MyApp.getBluetoothAdapter().getRemoteDevice(this.activity.vehicleId9);
            try {
                // Bond removal goes through BluetoothBondHelper with the device's class; any
                // exception is logged and handling continues.
                BluetoothBondHelper.removeBond(remoteDevice.getClass(), remoteDevice);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The refresh timer starts even when bond removal fails. It runs every second after a
            // one-second delay, and the task cancels the timer when it cancels itself.
            final Timer waitTimer = new Timer();
            waitTimer.schedule(this.activity.new ConnectionWaitTask() {
                @Override
                public boolean cancel() {
                    waitTimer.cancel();
                    return super.cancel();
                }
            }, 1000L, 1000L);
        }
        // Runs after every branch, so each message may clear showToast once the timeout has
        // passed.
        new ResetFlagThread(this).start();
    }
}
