package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

 /**
  * Back-style button: closes the activity it was built with.
  */
 class FinishClickListener2 implements View.OnClickListener {

    final BaseActivity activity;

    FinishClickListener2(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
