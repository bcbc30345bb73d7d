/*
 * Closes OverchargeActivity when clicked; that activity attaches it to its title-bar left icon.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final OverchargeActivity activity;

    FinishOnClickListener(OverchargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
