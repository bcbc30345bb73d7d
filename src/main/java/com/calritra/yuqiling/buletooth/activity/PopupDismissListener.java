/*
 * Dismiss callback for a popup over StartActivity. It takes the window's layout attributes, sets
 * alpha back to 1.0 and passes them to setAttributes, which the window needs before it applies the
 * change.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Restores the window alpha that setupPrivacyPopup dimmed to 0.4.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final StartActivity activity;

    PopupDismissListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
    }
}
