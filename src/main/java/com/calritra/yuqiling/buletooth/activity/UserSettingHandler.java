/*
 * Main-thread handler for UserSettingActivity that acts on message codes. Code 10 marks a shake
 * and cancels the timer, 11 and 121 show or hide four setting rows, and 12 starts a delayed send
 * thread. After every message, known code or not, it starts a FlagResetThread.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class UserSettingHandler extends Handler {
    final UserSettingActivity activity;

    UserSettingHandler(UserSettingActivity this$0) {
        activity = this$0;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                // Static flag, so it is shared by all instances of the activity.
                UserSettingActivity.shakeTriggered = true;
                activity.cancelTimer();
                break;
            // Codes 11 and 121 touch the same four rows, so whichever arrives last decides their
            // visibility.
            case 11:
                activity.row4Layout.setVisibility(View.VISIBLE);
                activity.row6Layout.setVisibility(View.VISIBLE);
                activity.row7Layout.setVisibility(View.VISIBLE);
                activity.row8Layout.setVisibility(View.VISIBLE);
                break;
            case 121:
                activity.row4Layout.setVisibility(View.GONE);
                activity.row6Layout.setVisibility(View.GONE);
                activity.row7Layout.setVisibility(View.GONE);
                activity.row8Layout.setVisibility(View.GONE);
                break;
            case 12:
                // The send runs on its own thread so any delay in it does not block this handler.
                UserSettingDelayedSendThread send = new UserSettingDelayedSendThread(this);
                send.start();
                break;
        }
        // Runs after every message, including unknown codes, so each message can start another
        // reset thread.
        new FlagResetThread(this).start();
    }


}
