/*
 * Dialog button listener with an empty click handler, used for buttons that should only close the
 * dialog; the stored activity is never read.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

/**
 * 关闭对话框（无操作）
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final HomePageActivity activity;

    DismissDialogListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 什么都不做，仅关闭对话框
    }
}
