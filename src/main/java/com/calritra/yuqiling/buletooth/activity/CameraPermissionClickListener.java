/*
 * On click, collects whichever of the CAMERA and VIBRATE permissions the activity does not hold
 * yet. If any are missing, it requests them with request code 2. Otherwise it opens
 * MipcaActivityCapture for a result with request code 1.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class CameraPermissionClickListener implements View.OnClickListener {
    final CarSettingModifyActivity activity;

    CameraPermissionClickListener(CarSettingModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 摄像头权限授权
        List<String> mList=new ArrayList<>();
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            mList.add("android.permission.CAMERA");
        }

        //震动权限
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.VIBRATE") != PackageManager.PERMISSION_GRANTED) {
            mList.add("android.permission.VIBRATE");
        }
        if (!mList.isEmpty()) {//请求权限方法
            // The array is sized to the list, so toArray fills it in place rather than allocating
            // a new one.
            String[] mPermissionList = new String[mList.size()];//将List转为数组
            androidx.core.app.ActivityCompat.requestPermissions(activity, mList.toArray(mPermissionList), 2);
        }else {//直接启动
            Intent intent = new Intent();
            intent.setClass(activity, MipcaActivityCapture.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The scan result comes back through the activity's onActivityResult under request
            // code 1.
            activity.startActivityForResult(intent, 1);
        }
    }
}
