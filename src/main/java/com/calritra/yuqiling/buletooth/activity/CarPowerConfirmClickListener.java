/*
 * Confirm button handler for the power picker popup: it copies the activity's selectedPower into
 * its vehicle info and power label, then closes the popup.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class CarPowerConfirmClickListener implements View.OnClickListener {
    final CarSettingModifyActivity activity;

    CarPowerConfirmClickListener(CarSettingModifyActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onClick(View view) {
        // Null, empty and the "其他" entry are skipped, so the earlier power stays; the popup still
        // closes in every case.
        if(this.activity.selectedPower != null && !this.activity.selectedPower.equals("") && !this.activity.selectedPower.equals("其他")) {
            this.activity.vehicleInfo.setPower(this.activity.selectedPower);
            this.activity.powerText.setText(this.activity.selectedPower);
        }

        this.activity.popupWindow.dismiss();
    }
}
