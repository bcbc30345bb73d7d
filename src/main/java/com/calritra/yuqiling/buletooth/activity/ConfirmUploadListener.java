/*
 * Dialog confirm handler that starts an OadManager download with the key and value captured when
 * the dialog was built.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

import com.calritra.yuqiling.buletooth.utils.OadManager;

/**
 * 确认下载监听器
 */
class ConfirmUploadListener implements DialogInterface.OnClickListener {
    final MainMessageHandler holder;
    final String key;
    final String value;

    ConfirmUploadListener(MainMessageHandler holder, String key, String value) {
        this.holder = holder;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The first argument is always true here; key and value are passed through unchanged.
        OadManager.getInstance(holder.activity).startDownload(true, key, value, holder.activity);
    }
}
