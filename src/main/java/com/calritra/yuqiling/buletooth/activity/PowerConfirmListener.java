package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

/**
 * Confirm button of the power popup. Null, empty and "其他" are not applied to carInfo or the label,
 * and the popup closes in every case.
 */
class PowerConfirmListener implements View.OnClickListener {
    /** The car setting activity. */
    final CarSettingActivity activity;

    /**
     * Sets the car setting activity.
     *
     * @param carSettingActivity
     *            the car setting activity
     */
    PowerConfirmListener(CarSettingActivity carSettingActivity) {
        activity = carSettingActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedPower != null && !activity.selectedPower.equals("") && !activity.selectedPower.equals("其他")) {
            activity.carInfo.setPower(activity.selectedPower);
            activity.powerText.setText(activity.selectedPower);
        }
        activity.popupWindow.dismiss();
    }
}
