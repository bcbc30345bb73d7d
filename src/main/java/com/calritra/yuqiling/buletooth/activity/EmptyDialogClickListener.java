/*
 * Dialog button handler with an empty body; pressing the button runs no code of its own.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final LogoutClickListener listener;

    EmptyDialogClickListener(LogoutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
