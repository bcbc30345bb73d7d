/*
 * Cancel button listener for an MdDialog opened from CarSettingActivity. onButtonClick ignores
 * both views and leaves the activity's state unchanged.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import com.calritra.yuqiling.buletooth.utils.MdDialog;

class ModelInputCancelListener implements MdDialog.ButtonListener {
    final CarSettingActivity settingActivity;

    ModelInputCancelListener(CarSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onButtonClick(View view, View view2) {
    }
}
