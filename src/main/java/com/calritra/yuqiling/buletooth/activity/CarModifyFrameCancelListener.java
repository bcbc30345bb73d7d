/*
 * Cancel button of the vehicle-edit popup. It dismisses the popup and then restores the dimmed
 * activity window.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.view.WindowManager;

class CarModifyFrameCancelListener implements View.OnClickListener {
    final CarSettingModifyActivity activity;

    CarModifyFrameCancelListener(CarSettingModifyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.popupWindow.dismiss();
        WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
        // Alpha 1.0 makes the window fully opaque again once the popup is dismissed.
        lp.alpha = 1.0f;
        // getAttributes hands back the window's parameters; the new alpha only takes effect once
        // they are passed back through setAttributes.
        this.activity.getWindow().setAttributes(lp);
    }
}
