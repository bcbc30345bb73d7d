/*
 * Ends FaultRecordActivity with RESULT_CANCELED and an empty Intent, so a caller that started it
 * for a result gets the cancel code and no data.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

 class FaultRecordCancelListener implements View.OnClickListener {

    final FaultRecordActivity activity;

    FaultRecordCancelListener(FaultRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
