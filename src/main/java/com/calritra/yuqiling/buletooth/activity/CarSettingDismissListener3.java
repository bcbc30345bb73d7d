package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

/**
 * Only dismisses the popup. Window alpha is left as it is.
 */
class CarSettingDismissListener3 implements View.OnClickListener {
    final CarSettingActivity activity;

    CarSettingDismissListener3(CarSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
