/*
 * Dialog button handler that deletes the contact at the position captured when the listener was
 * built, whichever button fired it.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class ContactDeleteListener implements DialogInterface.OnClickListener {
    final ContactsActivity activity;
    final int position;

    ContactDeleteListener(ContactsActivity activity, int pos) {
        this.activity = activity;
        // Fixed at construction and not updated afterwards.
        this.position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteContact(position);
    }
}
