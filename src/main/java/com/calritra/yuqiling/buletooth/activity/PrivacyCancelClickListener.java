package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

/**
 * "取消" in the privacy popup: without consent the popup closes and the app leaves.
 */
class PrivacyCancelClickListener implements View.OnClickListener {
    final StartActivity activity;

    PrivacyCancelClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.finish();
    }
}
