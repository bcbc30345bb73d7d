/*
 * When the popup window is dismissed, it restores the activity window's alpha to 1 so the screen
 * is fully opaque again.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class CarSettingPopupDismissListener implements PopupWindow.OnDismissListener {
    final CarSettingModifyActivity activity;

    CarSettingPopupDismissListener(CarSettingModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.popupWindow.dismiss();
        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        // The attributes are fetched, changed and passed back because the window applies changes
        // only through setAttributes.
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }
}
