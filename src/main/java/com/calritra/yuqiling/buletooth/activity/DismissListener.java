/*
 * Cancel handler for a dialog. It dismisses the dialog and clears the static
 * BleHelper.lightEnabled flag, which any code sharing BleHelper then sees.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

import com.calritra.yuqiling.buletooth.utils.BleHelper;

/**
 * 取消点击监听器
 */
class DismissListener implements DialogInterface.OnClickListener {
    final UpdateHandler holder;

    DismissListener(UpdateHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BleHelper.lightEnabled = false;
    }
}
