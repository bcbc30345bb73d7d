/*
 * Button listener for a dialog opened from the car-model list. Its click handler is empty, so
 * pressing the button triggers no action of its own.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import com.calritra.yuqiling.buletooth.utils.MdDialog;

class NoOpDialogListener implements MdDialog.ButtonListener {
    final CarModelItemClickListener listener;

    NoOpDialogListener(CarModelItemClickListener listener) {
        this.listener = listener;
    }

    public void onButtonClick(View dialog, View btnDialog) {
    }
}
