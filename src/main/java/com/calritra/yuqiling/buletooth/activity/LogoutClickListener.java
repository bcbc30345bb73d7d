/*
 * Click listener for QuitActivity that opens a two-button confirmation AlertDialog. Cancel goes to
 * EmptyDialogClickListener, confirm to LogoutDialogClickListener, and both receive this listener
 * so they can reach the activity field.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {

    final QuitActivity activity;

    LogoutClickListener(QuitActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle("\u6E29\u99A8\u63D0\u793A");
        builder.setMessage("\u662F\u5426\u5207\u6362\u8D26\u53F7");
        builder.setNegativeButton("\u53D6\u6D88", new EmptyDialogClickListener(LogoutClickListener.this));
        builder.setPositiveButton("\u786E\u5B9A", new LogoutDialogClickListener(LogoutClickListener.this));
        builder.show();
    }
}
