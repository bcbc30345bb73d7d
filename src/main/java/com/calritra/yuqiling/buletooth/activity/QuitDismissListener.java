/*
 * When the popup is dismissed, dismisses it again and sets the activity window's alpha back to
 * 1.0, which makes the window fully opaque.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class QuitDismissListener implements PopupWindow.OnDismissListener {

    final QuitActivity activity;

    QuitDismissListener(QuitActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.popupWindow.dismiss();

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
    }
}
