/*
 * Confirm button of the battery picker popup: copies the chosen battery into the vehicle info and
 * its label, then closes the popup.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

/**
 * 确认点击事件监听器
 */
class CarBatteryConfirmClickListener implements View.OnClickListener {
    final CarSettingModifyActivity activity;

    CarBatteryConfirmClickListener(CarSettingModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null, empty or "其他" selection leaves the vehicle info unchanged, but the popup is
        // still dismissed.
        if (activity.selectedBattery != null && !activity.selectedBattery.equals("") && !activity.selectedBattery.equals("其他")) {
            activity.vehicleInfo.setBattery(activity.selectedBattery);
            activity.batteryText.setText(activity.selectedBattery);
        }
        activity.popupWindow.dismiss();
    }
}
