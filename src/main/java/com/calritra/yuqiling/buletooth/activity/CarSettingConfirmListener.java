/*
 * Confirm button handler for the battery choice in CarSettingActivity. It commits the chosen
 * battery value to carInfo and the visible label, then closes the popup.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class CarSettingConfirmListener implements View.OnClickListener {
    final CarSettingActivity owner;

    CarSettingConfirmListener(CarSettingActivity paramCarSettingActivity) {
        owner = paramCarSettingActivity;
    }

    @Override
    public void onClick(View paramView) {
        // A null, empty or "其他" selection is not saved. The popup still closes, and carInfo keeps
        // its earlier battery value.
        if ((this.owner.selectedBattery != null) && (!this.owner.selectedBattery.equals("")) && (!this.owner.selectedBattery.equals("其他"))) {
            this.owner.carInfo.setBattery(this.owner.selectedBattery);
            this.owner.batteryText.setText(this.owner.selectedBattery);
        }
        this.owner.popupWindow.dismiss();
    }
}
