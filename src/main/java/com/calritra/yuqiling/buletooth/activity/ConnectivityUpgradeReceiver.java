/*
 * Broadcast receiver for the quit activity that handles two kinds of intent. Connectivity changes
 * call onNetworkConnected when Wi-Fi or mobile data is connected. Upgrade-state broadcasts show an
 * alert dialog built on the activity reporting the result. Each action is tested separately, so a
 * single intent is checked against every branch.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.calritra.yuqiling.common.broadcast.BroadcastActions;

class ConnectivityUpgradeReceiver extends BroadcastReceiver {
    final QuitActivity activity;

    ConnectivityUpgradeReceiver(QuitActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
        }
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A device may lack either network type
            NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
            State mobileState = mobileInfo != null ? mobileInfo.getState() : null;
            // If mobile is connected while Wi-Fi is not, that counts as online. If both are known
            // and disconnected, nothing happens. Otherwise only a connected Wi-Fi fires the
            // callback, which also covers a device that reports no mobile type.
            if (wifiState != null && mobileState != null && State.CONNECTED != wifiState && State.CONNECTED == mobileState) {
                this.activity.onNetworkConnected();
            } else if (wifiState != null && mobileState != null && State.CONNECTED != wifiState && State.CONNECTED != mobileState) {
            } else {
                if (wifiState != null && State.CONNECTED == wifiState) {
                    this.activity.onNetworkConnected();
                }
            }
        }
        if (BroadcastActions.ACTION_UPGRADE_STATE.equals(intent.getAction())) {
            Builder builder;
            // A missing extra defaults to 0, which takes the success branch. Only state 1 is
            // reported as a failure.
            int state = intent.getIntExtra("state", 0);
            System.out.println("升级state" + state);
            if (state == 1) {
                builder = new Builder(this.activity);
                builder.setTitle("温馨提示");
                builder.setMessage("升级失败，请重试");
                builder.setPositiveButton("知道了", new NoOpDialogClickListener(this));
            } else {
                builder = new Builder(this.activity);
                builder.setTitle("温馨提示");
                builder.setMessage("升级成功，等待10秒设备断开连接进行重启");
                // The two outcomes differ in their button listener: failure uses
                // NoOpDialogClickListener and success uses ConfirmClickListener.
                builder.setPositiveButton("知道了", new ConfirmClickListener(this));
            }
            builder.show();
        }
    }
}
