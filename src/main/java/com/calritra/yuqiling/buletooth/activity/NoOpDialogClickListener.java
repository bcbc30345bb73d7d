/*
 * Dialog click handler tied to a ConnectivityUpgradeReceiver host whose onClick body is empty, so
 * clicks run no code of their own.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
        final ConnectivityUpgradeReceiver host;

        NoOpDialogClickListener(ConnectivityUpgradeReceiver host) {
            this.host = host;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }
