/*
 * Confirm button of CarSettingActivity's speed popup: a chosen speed is stored in carInfo and
 * shown in speedText, then the popup closes.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class CarSpeedConfirmListener implements View.OnClickListener {
    final CarSettingActivity activity;

    CarSpeedConfirmListener(CarSettingActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        // A null, empty or "其他" speed is not applied, but the popup still closes.
        if (activity.selectedSpeed != null && !activity.selectedSpeed.equals("") && !activity.selectedSpeed.equals("其他")) {
            activity.carInfo.setSpeed(activity.selectedSpeed);
            activity.speedText.setText(activity.selectedSpeed);
        }
        activity.popupWindow.dismiss();
    }
}
