/*
 * Closes the car-setting activity's popup window on click and then sets the window alpha back to
 * 1f, which draws the window fully opaque.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class CarSettingDismissRestoreListener implements View.OnClickListener {
    final CarSettingActivity activity;

    CarSettingDismissRestoreListener(CarSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        android.view.WindowManager.LayoutParams lp = null;
        lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        // The alpha change only takes effect once the attributes are set back on the window.
        activity.getWindow().setAttributes(lp);
    }
}
