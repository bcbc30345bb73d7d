/*
 * Closes the contacts screen's popup window and sets the window alpha back to 1f, so the window is
 * drawn fully opaque again.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.view.WindowManager;

/**
 * 关闭弹出框
 */
class ContactsDialogDismissListener implements View.OnClickListener {
    final ContactsActivity contactsActivity;

    ContactsDialogDismissListener(ContactsActivity contactsActivity) {
        this.contactsActivity = contactsActivity;
    }

    @Override
    public void onClick(View v) {
        contactsActivity.popupWindow.dismiss();
        // The attributes have to be written back with setAttributes; changing alpha on the fetched
        // object alone is not applied to the window.
        WindowManager.LayoutParams params = contactsActivity.getWindow().getAttributes();
        params.alpha = 1f;
        contactsActivity.getWindow().setAttributes(params);
    }
}
