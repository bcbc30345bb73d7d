/*
 * Closes the activity's popupWindow on click without touching the current selection or
 * vehicleInfo.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

 class CarSettingCancelListener implements View.OnClickListener {

    final CarSettingModifyActivity activity;

    CarSettingCancelListener(CarSettingModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
