/*
 * Undercharging reset button on the list screen. It shows the same confirm dialog as the
 * overcharging reset, but the confirm button runs ClearFillChargeListener, which gets this
 * listener.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;
import android.view.View;

import com.calritra.yuqiling.R;

class UnderchargingResetClickListener implements View.OnClickListener {
    final ListNewActivity activity;

    UnderchargingResetClickListener(ListNewActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        // Cancel has no listener and only closes the dialog; only the positive button triggers the
        // reset.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.warning))
                .setMessage(activity.getString(R.string.confirm_to_reset_battery))
                .setNegativeButton(activity.getString(R.string.camera_cancel),null)
                .setPositiveButton(activity.getString(R.string.confirm),new ClearFillChargeListener (this))
                .show();
    }
}
