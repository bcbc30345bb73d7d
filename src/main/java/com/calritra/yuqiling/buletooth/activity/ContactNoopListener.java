/*
 * Dialog click listener that takes no action on any button; its handler never reads the stored
 * activity reference.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class ContactNoopListener implements DialogInterface.OnClickListener {
    final ContactsActivity activity;

    ContactNoopListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No action
    }
}
