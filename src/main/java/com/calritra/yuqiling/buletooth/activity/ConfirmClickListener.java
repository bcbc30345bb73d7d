/*
 * Dialog button handler that starts a scan through the activity held by its
 * ConnectivityUpgradeReceiver host, whichever button was pressed.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
        final ConnectivityUpgradeReceiver host;

        ConfirmClickListener(ConnectivityUpgradeReceiver host) {
            this.host = host;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            host.activity.startScan();
        }
    }
