/*
 * Compares a controller reply with two fixed three-byte values and posts the matching code to
 * vibrateHandler. Any other reply posts nothing.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;

import java.util.Arrays;

 class ControllerTypeThread extends Thread {

    final UserSettingActivity activity;

    byte[] bArray;

     ControllerTypeThread(UserSettingActivity activity, byte[] bArray) {
        this.activity = activity;
        this.bArray = bArray;
    }


    @Override
    public void run() {
        // 根据控制器返回的类型码通知界面
        if (Arrays.equals(bArray, new byte[]{-58, 1, 4})) {
            Log.i("SettingActivity", " 普通控制器");
            // Arrays.equals checks length and every byte, so a reply such as {-58, 1, 4, 0}
            // matches neither value.
            activity.vibrateHandler.obtainMessage(121).sendToTarget();
        } else if (Arrays.equals(bArray, new byte[]{-58, 1, 5})) {
            Log.i("SettingActivity", " 云防盗控制器");
            activity.vibrateHandler.obtainMessage(11).sendToTarget();
        }
    }
}
