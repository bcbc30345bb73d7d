/*
 * MdDialog button listener whose click runs no code; it receives the button view and the dialog
 * content view and ignores both.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import com.calritra.yuqiling.buletooth.utils.MdDialog;

class EmptyViewsCallback implements MdDialog.ButtonListener {
    final CarSettingClickListener listener;

    EmptyViewsCallback(CarSettingClickListener listener) {
        this.listener = listener;
    }

    @Override  // com.calritra.yuqiling.buletooth.utils.MdDialog$ButtonListener
    public void onButtonClick(View view, View contentView) {
    }
}
