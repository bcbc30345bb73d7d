/*
 * Receiver that finishes HomePageActivity when the finish-all broadcast arrives.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calritra.yuqiling.common.broadcast.BroadcastActions;

/**
 * 首页界面收到关闭所有界面的通知
 */
class HomePageExitReceiver extends BroadcastReceiver {
    final HomePageActivity activity;

    HomePageExitReceiver(HomePageActivity this$0) {
        activity = this$0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Constant first so a null action compares false instead of throwing; other actions are
        // ignored.
        if (BroadcastActions.ACTION_FINISH_ALL.equals(action)) {
            activity.finish();
            return;
        }
    }
}
