package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

/**
 * Close button of the contact page. Finishing the activity is its only effect.
 */
class ContactUsCloseListener implements View.OnClickListener {
    /** The activity of the contact us. */
    final ContactUsActivity activity;

    /**
     * Sets activity of the contact us.
     *
     * @param contactUsActivity
     *            the activity of the contact us
     */
    ContactUsCloseListener(ContactUsActivity contactUsActivity) {
        activity = contactUsActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
