/*
 * Closes ChangeBackgroundActivity's photo popup and resets the window alpha to 1.0, undoing the
 * 0.4 dimming that showPopupWindow applies.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.view.WindowManager;

class CancelPopupClickListener implements View.OnClickListener {
    final ChangeBackgroundActivity activity;

    CancelPopupClickListener(ChangeBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.popupWindow.dismiss();
        WindowManager.LayoutParams params = this.activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        this.activity.getWindow().setAttributes(params);
    }
}
