/*
 * Closes the activity's popup and sets the window alpha back to 1 so the screen is drawn fully
 * opaque again.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.view.WindowManager;

class CarSettingDismissClickListener implements View.OnClickListener {
    final CarSettingModifyActivity activity;

    CarSettingDismissClickListener(CarSettingModifyActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onClick(View view) {
        this.activity.popupWindow.dismiss();

        // The attributes object must be set back on the window for the alpha change to take
        // effect.
        WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
        attributes.alpha = 1f;
        this.activity.getWindow().setAttributes(attributes);
    }
}
