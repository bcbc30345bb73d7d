/*
 * Cancel button of QuitActivity's popup menu. It closes the popup and returns the window to full
 * opacity, so the screen is no longer dimmed.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.view.WindowManager;

class QuitMenuCancelListener implements View.OnClickListener {
    private final QuitActivity activity;

    QuitMenuCancelListener(QuitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        // The attributes are edited and then written back with setAttributes, which is what
        // applies the new alpha. 1.0f means fully opaque.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
    }
}
