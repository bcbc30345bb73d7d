/*
 * Restores the screen after a popup closes in ChangeBackgroundActivity. When its popup is
 * dismissed, it clears the activity's selected flag, calls dismiss on the popup, and sets the
 * window alpha back to fully opaque.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class BackgroundPopupDismissListener implements PopupWindow.OnDismissListener {
    final ChangeBackgroundActivity owner;

    BackgroundPopupDismissListener(ChangeBackgroundActivity paramChangeBackgroundActivity) {
        owner = paramChangeBackgroundActivity;
    }

    @Override
    public void onDismiss() {
        // selected is reset on every dismiss, however the popup was closed.
        owner.selected = false;
        owner.popupWindow.dismiss();
        WindowManager.LayoutParams localLayoutParams = owner.getWindow().getAttributes();
        // An alpha of 1.0 makes the window fully opaque again, so a dimmed background does not
        // stay dim after the popup is gone.
        localLayoutParams.alpha = 1.0F;
        owner.getWindow().setAttributes(localLayoutParams);
    }
}
