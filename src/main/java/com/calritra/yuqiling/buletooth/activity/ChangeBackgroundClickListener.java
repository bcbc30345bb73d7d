/*
 * Click listener that closes the ChangeBackgroundActivity it was built with by calling finish on
 * it.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class ChangeBackgroundClickListener implements View.OnClickListener{

    final ChangeBackgroundActivity activity;

    ChangeBackgroundClickListener(ChangeBackgroundActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
