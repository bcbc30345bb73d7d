/*
 * Receiver that finishes QuitActivity when the finish-all broadcast arrives.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calritra.yuqiling.common.broadcast.BroadcastActions;

/**
 * 收到关闭当前所有界面的通知
 */
class QuitFinishReceiver extends BroadcastReceiver {
    final QuitActivity activity;

    QuitFinishReceiver(QuitActivity this$0) {
        activity = this$0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Constant first so a null action compares false; other actions are ignored.
        if (BroadcastActions.ACTION_FINISH_ALL.equals(action)) {
            activity.finish();
        }
    }
}
