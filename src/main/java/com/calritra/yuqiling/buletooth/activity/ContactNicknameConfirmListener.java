package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import com.calritra.yuqiling.buletooth.utils.MdDialog;

/**
 * Confirm button of the nickname dialog: sends the typed nickname for the user at position.
 */
class ContactNicknameConfirmListener implements MdDialog.ButtonListener {
    final ContactsActivity activity;
    final int position;

    ContactNicknameConfirmListener(ContactsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onButtonClick(View buttonView, View contentView) {
        activity.updateNickname(position);
    }
}
