/*
 * Click listener that finishes the BaseActivity it was built with, whichever view was clicked.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

 class BaseFinishClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BaseFinishClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
