/*
 * Click listener that closes CarSettingActivity's popup window.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CarSettingActivity activity;

    DismissClickListener(CarSettingActivity this$0) {
        activity = this$0;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
