/*
 * Runs the start screen's privacy gate: with "Privacy" stored as "1" it moves on only when
 * canProceed is set, otherwise it shows the privacy popup.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

class PrivacyCheckRunnable implements Runnable {
    final StartActivity activity;

    PrivacyCheckRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (LoginInfoStore.getInstance().getString("Privacy", "").equals("1")) {
            if (activity.canProceed) {
                activity.navigateNext();
            }
        } else {
            activity.showPrivacyPopup();
        }
    }
}
