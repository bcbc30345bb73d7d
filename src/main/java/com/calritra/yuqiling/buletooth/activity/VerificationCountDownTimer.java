/*
 * Countdown for the register screen's code button. Each tick shows the remaining whole seconds
 * followed by register_reget. On finish the button is enabled again and shows its original label.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.CountDownTimer;

import com.calritra.yuqiling.R;

class VerificationCountDownTimer extends CountDownTimer {
    final RegisterActivity activity;

    VerificationCountDownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override public void onFinish() {
        activity.getCodeText.setEnabled(true);
        activity.getCodeText.setText(R.string.register_get_verification_code);
    }

    @Override public void onTick(long millisUntilFinished) {
        // Integer division truncates, for example 59500 ms shows 59.
        activity.getCodeText.setText((millisUntilFinished / 1000) + activity.getString(R.string.register_reget));
    }
}
