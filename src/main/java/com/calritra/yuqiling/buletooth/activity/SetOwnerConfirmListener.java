/*
 * Confirm button of the set-owner dialog; it passes the row position saved in
 * SetOwnerClickListener to ContactsActivity.sendYieldRequest.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class SetOwnerConfirmListener implements DialogInterface.OnClickListener {
    final SetOwnerClickListener owner;

    SetOwnerConfirmListener(SetOwnerClickListener ra) {
        owner = ra;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.sendYieldRequest(owner.position);

    }
}
