package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;

class QuitDisconnectCallback extends d.d.a.a.f_2 {
    final QuitActivity activity;

    QuitDisconnectCallback(QuitActivity activity) {
        this.activity = activity;
    }

    public void a(String t) {
        super.a(t);
        Log.e("QuitActivity", "postgetdisconnect" + t);
        // Success cancels vibration. Failure only logs and leaves vibration running.
        this.activity.vibrationController.cancel();
    }

    public void b(Throwable t, String errMsg) {
        super.b(t, errMsg);
        Log.e("QuitActivity", "检查网络");
    }
}
