/*
 * Dialog button listener that takes no action on click; the MainMessageHandler it receives is
 * stored but never read.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

/**
 * 空对话框监听器
 */
class EmptyDialogListener implements DialogInterface.OnClickListener {
    final MainMessageHandler holder;

    EmptyDialogListener(MainMessageHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 什么都不做
    }
}
