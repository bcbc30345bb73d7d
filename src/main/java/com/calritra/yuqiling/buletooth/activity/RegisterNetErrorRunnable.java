/*
 * Posted to the UI thread by RegisterRequestCallback.onSuccess after a VolleyError, so the
 * progress dialog is dismissed there.
 */
package com.calritra.yuqiling.buletooth.activity;

class RegisterNetErrorRunnable implements Runnable {
    final RegisterRequestCallback owner;

    RegisterNetErrorRunnable(RegisterRequestCallback qe) {
        this.owner = qe;
    }

    @Override
    public void run() {
        owner.activity.httpHelper.dismissProgressDialog();
    }
}
