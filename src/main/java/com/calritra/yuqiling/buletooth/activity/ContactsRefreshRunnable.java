package com.calritra.yuqiling.buletooth.activity;

/**
 * Posted by onRefresh and onLoadMore: reloads the user list from the server.
 */
class ContactsRefreshRunnable implements Runnable {
    final ContactsActivity activity;

    ContactsRefreshRunnable(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadContacts();
    }
}
