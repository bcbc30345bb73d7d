/*
 * Handles a click on a contact popup action: asks the ContactsActivity to show the delete dialog
 * for the stored position, then dismisses its popupWindow.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class ContactDialogClickListener implements View.OnClickListener {
    final ContactsActivity activity;
    final int position;

    ContactDialogClickListener(ContactsActivity activity, int position) {
        this.activity = activity;
        this.position= position;
    }

    @Override
    public void onClick(View view) {
        activity.showDeleteDialog(position);
        activity.popupWindow.dismiss();
    }
}
