/*
 * Logout confirmation handler. It opens LoginActivity, blanks "memberId" and "VEHICLE_ID" in
 * LoginInfoStore, then finishes the quit screen.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

class QuitLoginListener implements DialogInterface.OnClickListener {
    final QuitActivity activity;

    QuitLoginListener(QuitActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        LoginInfoStore.getInstance().putString("memberId", "");
        LoginInfoStore.getInstance().putString("VEHICLE_ID", "");
        // Finishing after startActivity leaves the login screen in place of this one.
        activity.finish();
    }
}
