/*
 * Cancel button of CarSettingActivity's list popup: it closes the popup without touching
 * selectedSpeed, selectedId or carInfo.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class CarSettingListCancelListener implements View.OnClickListener {
    final CarSettingActivity activity;

    CarSettingListCancelListener(CarSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
