/*
 * Per-row click that asks whether to make this contact the owner. It keeps the row position so the
 * confirm button can pass it to sendYieldRequest.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

class SetOwnerClickListener implements View.OnClickListener {
    final ContactsActivity activity;
    final int position;

    SetOwnerClickListener(ContactsActivity contactsActivity, int i) {
        this.activity = contactsActivity;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(this.activity).setTitle("提示").setMessage("是否要把他设为车主")
                .setNegativeButton("取消", new NoOpClickListener(this))
                .setPositiveButton("确定", new SetOwnerConfirmListener(this)).show();
        // show() does not wait for an answer, so this log runs before the user chooses.
        Log.i("ContactsActivity", "测试接口yield1");
    }
}
