package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

/**
 * "同意" in the privacy popup: stores the consent that PrivacyCheckRunnable reads, closes the popup
 * and goes on.
 */
class AgreeClickListener implements View.OnClickListener {
    final StartActivity activity;

    AgreeClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginInfoStore.getInstance().putString("Privacy", "1");
        activity.popupWindow.dismiss();
        activity.navigateNext();
    }
}
