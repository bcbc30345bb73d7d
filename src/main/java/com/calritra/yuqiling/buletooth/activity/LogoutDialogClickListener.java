/*
 * Dialog button handler that opens LoginActivity and finishes the activity held by the
 * LogoutClickListener, whichever button triggered it.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;
import android.content.Intent;

class LogoutDialogClickListener implements DialogInterface.OnClickListener {
    final LogoutClickListener listener;

    LogoutDialogClickListener(LogoutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.listener.activity, LoginActivity.class);
        this.listener.activity.startActivity(intent);
        // Finishing after startActivity removes the current screen from the back stack.
        this.listener.activity.finish();
    }
}
