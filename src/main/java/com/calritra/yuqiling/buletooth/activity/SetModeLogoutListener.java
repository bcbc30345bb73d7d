/*
 * Logout confirm handler for SetModeActivity. It empties the saved vehicle id, sets UserSetting to
 * "0" and opens QuitActivity on a cleared task. It then resets BleHelper's static flags, clears
 * the saved address and finishes the activity.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calritra.yuqiling.buletooth.utils.BleHelper;

class SetModeLogoutListener implements DialogInterface.OnClickListener {
    final SetModeActivity activity;

    SetModeLogoutListener(SetModeActivity this$0) {
        activity = this$0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //退出登录时把保存在sp中的登录信息清空
        SharedPreferences sp = activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("VEHICLE_ID", "");
        editor.putString("UserSetting", "0");
        // Committing before startActivity means QuitActivity already reads the emptied values.
        editor.commit();

        Intent intent = new Intent(activity, QuitActivity.class);
        // NEW_TASK with CLEAR_TASK removes every earlier screen, so Back cannot lead into the
        // logged-out session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);

        // These static flags are shared by the whole process and are set back to their logged-out
        // values here.
        BleHelper.notifyEnabled = true;
        BleHelper.pairing = false;
        BleHelper.writing = false;
        BleHelper.verified = true;
        BleHelper.pairing = false;
        BleHelper.logEnabled = false;
        BleHelper.putStringPref(activity, "address", "");
        activity.finish();
    }
}
