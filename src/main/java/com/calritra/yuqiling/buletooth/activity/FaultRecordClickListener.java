/*
 * Opens FaultRecordActivity from the parent page's activity with request code 233, so its result
 * comes back to that activity's onActivityResult.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.view.View;

class FaultRecordClickListener implements View.OnClickListener {
    final FaultRecordPage parent;

    FaultRecordClickListener(FaultRecordPage rb) {
        this.parent = rb;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.parent.activity, FaultRecordActivity.class);
        this.parent.activity.startActivityForResult(intent, 233);
    }
}
