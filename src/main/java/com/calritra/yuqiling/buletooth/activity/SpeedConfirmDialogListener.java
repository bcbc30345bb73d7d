/*
 * On confirm, resends the combined mix command with stored maxSpeed and maxStartElectricity (each
 * 100 by default). noChargeBoost is reset to "1" while noChargeGoing and rideMode keep their
 * stored values, and the settings are then saved.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

 class SpeedConfirmDialogListener implements DialogInterface.OnClickListener {

    final HomePageActivity activity;

    SpeedConfirmDialogListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 首先保持不变的值先缓存好
        int maxSpeed = BleHelper.getIntPref(activity, "maxSpeed", 100);
        int maxStartElectricity = BleHelper.getIntPref(activity, "maxStartElectricity", 100); // 默认百分百
        // The returned value is not used; noChargeBoost is overwritten with "1" just below.
        BleHelper.getStringPref(activity, "noChargeBoost", "1");
        //无感加力和骑行模式
        String noChargeGoing = BleHelper.getStringPref(activity, "noChargeGoing", "1");
        String riderModel = BleHelper.getStringPref(activity, "rideMode", "1");
       //把无感智控恢复 ,并不改变加力骑行的设置。
        BleHelper.putStringPref(activity,"noChargeBoost", "1");
        String no = "1";
        // The third argument joins "1", noChargeGoing and rideMode; for example, noChargeGoing "0"
        // and rideMode "2" give "102".
        byte[] command = BleCommands.buildMixCommand(maxSpeed, maxStartElectricity, no + noChargeGoing  + riderModel);
        activity.sendCommand(command);
       //保存到本地
        activity.saveSettings();
    }
}
