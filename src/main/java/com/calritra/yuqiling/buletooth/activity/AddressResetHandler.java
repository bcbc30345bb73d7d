/*
 * Main-thread handler that clears the saved "address" preference when sent message code 1.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.Handler;
import android.os.Message;

import com.calritra.yuqiling.buletooth.utils.BleHelper;

class AddressResetHandler extends Handler {
    final BaseActivity activity;

    AddressResetHandler(BaseActivity this$0) {
        activity = this$0;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        if (msg.what == 1) {
            // Overwrites the stored value with an empty string rather than removing the key.
            BleHelper.putStringPref(activity.context, "address", "");
        }
    }
}
