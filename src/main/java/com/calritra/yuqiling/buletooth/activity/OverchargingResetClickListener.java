/*
 * Reset button on the list screen. A click opens a warning dialog asking the user to confirm a
 * battery reset. Only the confirm button acts, by running ResetBatteryConfirmListener, which gets
 * this listener and through it the activity.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;
import android.view.View;

import com.calritra.yuqiling.R;

class OverchargingResetClickListener implements View.OnClickListener {
    final ListNewActivity activity;

    OverchargingResetClickListener(ListNewActivity listNewActivity) {
        this.activity = listNewActivity;
    }

    @Override
    public void onClick(View view) {
        // The negative button has a null listener, so cancelling only closes the dialog. All
        // titles and labels are read from the activity's resources on each click.
        new AlertDialog.Builder(this.activity).setTitle(this.activity.getString(R.string.warning)).setMessage(this.activity.getString(R.string.confirm_to_reset_battery)).setNegativeButton(this.activity.getString(R.string.camera_cancel), null).setPositiveButton(this.activity.getString(R.string.confirm), new ResetBatteryConfirmListener(this)).show();
    }
}
