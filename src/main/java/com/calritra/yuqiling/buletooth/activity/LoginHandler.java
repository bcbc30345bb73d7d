/*
 * Handles the login result messages posted by LoginCallback. Each case first dismisses the
 * progress dialog, then shows a string resource or the given message.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.calritra.yuqiling.R;

/**
 * 登录Handler
 */
class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.progressDialog.dismissProgressDialog();
                activity.showToastResource(R.string.login_no_net);
                break;
            // Shows login_success, opens HomePageActivity and finishes this screen, so the screen
            // leaves the back stack.
            case 1:
                activity.progressDialog.dismissProgressDialog();
                activity.showToastResource(R.string.login_success);
                // The result is set before moving on to HomePageActivity.
                activity.setResult(Activity.RESULT_OK);
                Intent intent = new Intent(activity, HomePageActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case -1:
                activity.progressDialog.dismissProgressDialog();
                // Expects msg.obj to be a String; any other object fails the cast.
                activity.showMessage((String) msg.obj);
                break;
        }
    }
}
