package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import com.calritra.yuqiling.buletooth.entity.NamePair;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

/**
 * Fills the nickname dialog with the user's current nickname; a nickname the server sent as
 * "null" leaves the field empty, as the list does.
 */
class ContactNicknameInitializer implements MdDialog.ViewCallback {
    final ContactsActivity activity;
    final NamePair namePair;

    ContactNicknameInitializer(ContactsActivity activity, NamePair namePair) {
        this.activity = activity;
        this.namePair = namePair;
    }

    @Override
    public void onViewReady(View contentView) {
        if (!"null".equals(namePair.getHint())) {
            activity.nicknameView.setText(namePair.getHint());
        }
    }
}
