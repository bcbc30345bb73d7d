/*
 * After a successful login, dismisses the owner activity's progress dialog, shows the
 * login-success toast, opens HomePageActivity and finishes the current activity so back does not
 * return to it.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;

import com.calritra.yuqiling.R;

class LoginSuccessRunnable implements Runnable {
    final RegisterRequestCallback owner;

    LoginSuccessRunnable(RegisterRequestCallback owner) {
        this.owner=owner;
    }

    @Override
    public void run() {
        owner.activity.httpHelper.dismissProgressDialog();
        owner.activity.showToastResource(R.string.login_success);
        Intent main = new Intent(owner.activity, HomePageActivity.class);
        owner.activity.startActivity(main);
        owner.activity.finish();
    }
}
