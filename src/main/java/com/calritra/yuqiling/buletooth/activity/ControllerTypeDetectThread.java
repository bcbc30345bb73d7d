/*
 * Classifies a controller reply on a worker thread: the reply is matched exactly against three
 * known three-byte patterns, and each match posts a different message code to the activity's UI
 * handler, with two of them also storing the controller type under "VERSION".
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;

import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

import java.util.Arrays;

class ControllerTypeDetectThread extends Thread {
        final SettingActivity activity;
        final byte[] commandBytes;

        ControllerTypeDetectThread(SettingActivity activity, byte[] commandBytes) {
            this.activity = activity;
            this.commandBytes = commandBytes;
        }

        @Override
        public void run() {
            // Arrays.equals needs the same length and content, so a longer reply with a matching
            // prefix falls through every branch and nothing happens.
            if (Arrays.equals(commandBytes, new byte[]{(byte) 0xc6, 0x01, 0x04})) {
                // 返回 c6 01 04 为普通控制器
                Log.i("SettingActivity", " 普通控制器");
                activity.uiHandler.obtainMessage(121).sendToTarget();
                LoginInfoStore.getInstance().putString("VERSION", "普通控制器");
            } else if (Arrays.equals(commandBytes, new byte[]{(byte) 0xc6, 0x01, 0x05})) {
                // 返回 c6 01 05 为云防盗控制器
                Log.i("SettingActivity", " 云防盗控制器");
                LoginInfoStore.getInstance().putString("VERSION", "云防盗控制器");
                activity.uiHandler.obtainMessage(11).sendToTarget();
            } else if (Arrays.equals(commandBytes, new byte[]{(byte) 0xc3, 0x19, 0x02})) {
                activity.uiHandler.obtainMessage(13).sendToTarget();

            }

        }
    }
