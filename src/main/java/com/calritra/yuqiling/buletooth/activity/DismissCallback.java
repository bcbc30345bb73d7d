/*
 * Dialog button listener that closes the car-setting activity's popup window, reached through its
 * holder, and leaves the window attributes such as alpha unchanged.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import com.calritra.yuqiling.buletooth.utils.MdDialog;

class DismissCallback implements MdDialog.ButtonListener {
    final CarSettingHolder owner;

    DismissCallback(CarSettingHolder ownerHolder) {
        this.owner = ownerHolder;
    }

    @Override
    public void onButtonClick(View v, View dialog) {
        owner.activity.popupWindow.dismiss();
    }
}
