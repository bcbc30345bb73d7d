/*
 * Dialog button handler that calls the activity's phoneNumber, first requesting the CALL_PHONE
 * runtime permission if it is not yet granted.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 拨打电话权限检查监听器
 */
class CallPhonePermissionListener implements DialogInterface.OnClickListener {
    final MainMessageHandler holder;

    CallPhonePermissionListener(MainMessageHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ContextCompat.checkSelfPermission(holder.activity.context, "android.permission.CALL_PHONE")
                != PackageManager.PERMISSION_GRANTED) {
            // Uses request code 1. This click only asks for the permission; the call is placed
            // here only when the permission was already held at click time.
            ActivityCompat.requestPermissions(holder.activity, new String[]{"android.permission.CALL_PHONE"}, 1);
        } else {
            Uri uri = Uri.parse("tel:" + holder.activity.phoneNumber);
            Intent intent = new Intent("android.intent.action.CALL", uri);
            holder.activity.startActivity(intent);
        }
    }
}
