/*
 * Dialog button handler on QuitActivity. It marks the device at selectedIndex as not connected,
 * pushes the updated list to the adapter, and clears connectPending.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class QuitDialogClickListener implements DialogInterface.OnClickListener {
    final QuitActivity owner;

    QuitDialogClickListener(QuitActivity paramQuitActivity) {
        owner = paramQuitActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // The size check stops get from running on an empty list. selectedIndex itself must still
        // be within bounds.
        if (this.owner.deviceList.size() > 0) {
            this.owner.deviceList.get(this.owner.selectedIndex).setConnected(false);
            if (this.owner.deviceAdapter != null) {
                this.owner.deviceAdapter.setDevices(this.owner.deviceList);
            }
        }
        this.owner.connectPending = false;
    }
}
