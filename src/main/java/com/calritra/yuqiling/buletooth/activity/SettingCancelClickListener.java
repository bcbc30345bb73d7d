/*
 * Cancel handler for the settings popup: closes it and sets the window alpha back to 1 so the
 * screen is drawn fully opaque again.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.view.WindowManager;

class SettingCancelClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingCancelClickListener(SettingActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onClick(View view) {
        this.activity.popupWindow.dismiss();
        WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
        attributes.alpha = 1f;
        this.activity.getWindow().setAttributes(attributes);
    }
}
