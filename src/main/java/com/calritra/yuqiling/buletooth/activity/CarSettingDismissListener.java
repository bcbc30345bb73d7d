/*
 * Closes the car-setting activity's popup window when the attached view is clicked, reaching the
 * window through the stored activity reference.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class CarSettingDismissListener implements View.OnClickListener {
    CarSettingDismissListener(CarSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.popupWindow.dismiss();
    }

    final CarSettingActivity activity;
}
