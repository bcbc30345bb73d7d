/*
 * Negative button of the frame-number input dialog. It reaches the activity through the
 * CarModelInputClickListener it was built with.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import com.calritra.yuqiling.buletooth.utils.MdDialog;

class FrameNumberInputCancelListener implements MdDialog.ButtonListener {
    final CarModelInputClickListener listener;

    FrameNumberInputCancelListener(CarModelInputClickListener listener) {
        this.listener = listener;
    }

    /**
     * Closes the popup without reading or saving any entered text.
     */
    public void onButtonClick(View dialog, View btnDialog) {
        // This closes the popup that opened the dialog, so cancelling leaves both the dialog's
        // text and the popup behind.
        this.listener.activity.popupWindow.dismiss();
    }
}
