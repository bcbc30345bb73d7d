/*
 * Dialog button listener for the contacts activity whose click handler does nothing; the stored
 * activity reference is never read.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import com.calritra.yuqiling.buletooth.utils.MdDialog;

class ContactEmptyViewCallback implements MdDialog.ButtonListener {
    final ContactsActivity activity;

    ContactEmptyViewCallback(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View v, View dialog) {
        // No-op
    }
}
