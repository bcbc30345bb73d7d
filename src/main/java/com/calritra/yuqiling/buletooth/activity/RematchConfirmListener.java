/*
 * Confirm button of HomePageActivity's rematch dialog. It clears the stored "VEHICLE_IDTest" value
 * and the saved bike address, then disconnects the shared BLE controller. Finally it opens
 * QuitActivity with the extra title "1" and finishes the home page.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class RematchConfirmListener implements DialogInterface.OnClickListener {
    /** The home page activity. */
    final HomePageActivity activity;

    /**
     * Sets a home page activity.
     *
     * @param homePageActivity
     *            the home page activity
     */
    RematchConfirmListener(HomePageActivity homePageActivity) {
        activity = homePageActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // "loginInfo" is the same preferences file the logout listeners clear.
        SharedPreferences preferences = activity.getSharedPreferences("loginInfo", Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("VEHICLE_IDTest", "");
        // The address is written through BleHelper rather than through this editor, so it is not
        // part of the commit below.
        BleHelper.putStringPref(activity, "address", "");
        // commit writes synchronously, so the emptied vehicle id is stored before QuitActivity
        // starts.
        editor.commit();

        //disconnect the device
        MyApp.getBleController().disconnect();

        // The extra title "1" is the only data QuitActivity receives from this path.
        Intent i = new Intent(activity,
                QuitActivity.class);
        i.putExtra("title", "1");
        activity.startActivity(i);

        // The home page is finished so Back from QuitActivity does not return to a screen tied to
        // the old bike.
        activity.finish();
    }
}
