/*
 * Receives broadcasts for the home page activity and branches on the action: screen-on clears a
 * stored flag, connectivity changes may refresh the activity, RSSI readings go to its handler when
 * alerts are on, and upgrade results open a dialog. An intent carries one action, so at most one
 * branch acts per broadcast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;

import com.calritra.yuqiling.common.broadcast.BroadcastActions;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

class HomePageReceiver extends BroadcastReceiver {
    final HomePageActivity activity;

    HomePageReceiver(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            LoginInfoStore.getInstance().putBoolean("isBat", false);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager conMag = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wInfo = conMag.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // getNetworkInfo returns null for a network type the device lacks, so the state stays
            // null then and the branches below check it first.
            NetworkInfo.State wState = wInfo == null ? null : wInfo.getState();
            NetworkInfo mInfo = conMag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State mState = mInfo == null ? null : mInfo.getState();
            // Example: Wi-Fi DISCONNECTED with mobile CONNECTED refreshes here; both down matches
            // the next branch and does nothing; Wi-Fi CONNECTED reaches the last branch and
            // refreshes whatever the mobile state is.
            if (wState != null
                    && mState != null
                    && NetworkInfo.State.CONNECTED != wState
                    && NetworkInfo.State.CONNECTED == mState) {
                activity.refreshOnNetwork();
            } else if (wState != null
                    && mState != null
                    && NetworkInfo.State.CONNECTED != wState
                    && NetworkInfo.State.CONNECTED != mState) {
            } else if (wState != null
                    && NetworkInfo.State.CONNECTED == wState) {
                activity.refreshOnNetwork();
            }
        }
        if (BroadcastActions.ACTION_RSSI.equals(intent.getAction())) {
            String isEcho = BleHelper.getStringPref(activity, "reaction");
            // An explicit "reaction" value of "true" forwards the reading; an empty one defers to
            // the soundOnDisconnect flag; any other value drops it.
            if ((BleHelper.soundOnDisconnect && isEcho.equals(""))
                    || (isEcho.equals("true"))) {
                int rssi = intent.getIntExtra("rssi", 0);
                // Code 1230 carries the reading under "rssi", or 0 if the extra is missing.
                Message msg = activity.handler.obtainMessage(1230);
                Bundle data = new Bundle();
                data.putInt("rssi", rssi);
                msg.setData(data);
                msg.sendToTarget();
            }
        }
        if (BroadcastActions.ACTION_UPGRADE_STATE.equals(intent.getAction())) {
            // 1 表示升级失败
            int state = intent.getIntExtra("state", 0);
            System.out.println("升级state" + state);
            AlertDialog.Builder builder;
            DialogInterface.OnClickListener upgradeSuccess;
            // Any state other than 1, including 0 when the extra is absent, is shown as success.
            if (state == 1) {
                builder = new AlertDialog.Builder(activity);
                builder.setTitle("温馨提示");
                builder.setMessage("升级失败，请重试");

                // The failure button shows the activity's tip view; the success button enables
                // vibration and hides it.
                upgradeSuccess = new UpgradeFailedListener(this);
            } else {
                builder = new AlertDialog.Builder(activity);
                builder.setTitle("温馨提示");
                builder.setMessage("升级成功，等待10秒设备断开连接进行重启");

                upgradeSuccess = new UpgradeSuccessListener(this);
            }
            builder.setPositiveButton("知道了", upgradeSuccess);
            builder.show();
        }
    }
}
