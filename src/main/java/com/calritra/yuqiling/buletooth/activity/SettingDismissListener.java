/*
 * When the settings popup is dismissed, this dismisses the activity's popupWindow and sets the
 * window alpha back to 1, restoring full opacity to the screen behind it.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class SettingDismissListener implements PopupWindow.OnDismissListener {
    private final SettingActivity activity;

    SettingDismissListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.popupWindow.dismiss();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
    }
}
