/*
 * MdDialog button listener whose click does nothing; used for a button that only needs to exist.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import com.calritra.yuqiling.buletooth.utils.MdDialog;

class NoOpViewListener implements MdDialog.ButtonListener {
    final CarTypeClickListener listener;

    NoOpViewListener(CarTypeClickListener this$0) {
        listener = this$0;
    }

    @Override
    public void onButtonClick(
            View main,
            View action1) {
    }
}
