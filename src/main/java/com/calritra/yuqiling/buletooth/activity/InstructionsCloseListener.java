/*
 * Click handler that closes the instructions activity it was built with. The clicked view itself
 * is ignored.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class InstructionsCloseListener implements View.OnClickListener {
    final InstructionsActivity activity;

    InstructionsCloseListener(InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.finish();
    }
}
