/*
 * Opens the popup menu for the tapped row of ContactsActivity's contact list.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calritra.yuqiling.buletooth.entity.NamePair;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactsActivity contactsActivity;

    ContactItemClickListener(ContactsActivity contactsActivity) {
        this.contactsActivity = contactsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row position indexes contactsActivity.contacts directly, so that list must match the
        // adapter's rows or get throws for an out-of-range position.
        NamePair namePair = contactsActivity.contacts.get(i);
        contactsActivity.showPopupMenu(i);
    }
}
