/*
 * When CarSettingActivity's popup is dismissed, sets the activity window's alpha back to 1.0,
 * which is fully opaque.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class CarSettingPopupUndimListener implements PopupWindow.OnDismissListener {
    final CarSettingActivity activity;

    CarSettingPopupUndimListener(CarSettingActivity activity) {
        this.activity = activity;
    }

    @Override public void onDismiss() {
        activity.popupWindow.dismiss();
        // The changed attributes must be passed back through setAttributes, because editing the
        // returned object alone does not update the window.
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 1.0f;
        activity.getWindow().setAttributes(attributes);
    }
}
