/*
 * Posted to the UI thread by RegisterRequestCallback.onFailure, where it dismisses the
 * registration screen's progress dialog.
 */
package com.calritra.yuqiling.buletooth.activity;

class RegisterLogRunnable implements Runnable {
    final RegisterRequestCallback owner;

    RegisterLogRunnable(RegisterRequestCallback qe) {
        this.owner = qe;
    }

    @Override
    public void run() {
        owner.activity.httpHelper.dismissProgressDialog();
    }
}
