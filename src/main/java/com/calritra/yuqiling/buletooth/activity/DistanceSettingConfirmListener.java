/*
 * Confirms a sensing distance setting by comparing the activity's current rssi with pendingCount.
 * An rssi that is not below pendingCount, or that is under -120, is rejected with a toast.
 * Otherwise it stores rssi as pairingState and sends a distance command over byteWriter. It then
 * closes the popup and restores full window opacity.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.view.WindowManager;

import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.ToastUtils;

class DistanceSettingConfirmListener implements View.OnClickListener {
    final SettingSenseUnlockClickListener holder;

    DistanceSettingConfirmListener(SettingSenseUnlockClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String tip;
        if (this.holder.activity.rssi >= this.holder.activity.pendingCount)
            tip = "设防距离不能低于解锁距离";
        else if (this.holder.activity.rssi < -120) {
            tip = "所设置的距离过远，感应设防设置失败，请重新设置";
        } else {
            this.holder.activity.pairingState = this.holder.activity.rssi;
            // Both values are sent as magnitudes. For example, pendingCount -60 and rssi -80 pass
            // both checks and build the command from 60 and 80.
            int i = Math.abs(this.holder.activity.pendingCount);
            int j = Math.abs(this.holder.activity.pairingState);
            byte[] command = BleCommands.buildDistanceCommand(i, j);
            this.holder.activity.byteWriter.send(command);
            ToastUtils.showToast(this.holder.activity, "设置成功");
            this.holder.activity.popupWindow.dismiss();
            WindowManager.LayoutParams params = this.holder.activity.getWindow().getAttributes();
            params.alpha = 1.0F;
            this.holder.activity.getWindow().setAttributes(params);
            return;
        }
        ToastUtils.showToast(this.holder.activity, tip);
    }
}
