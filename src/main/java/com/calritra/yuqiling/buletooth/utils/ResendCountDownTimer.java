/*
 * Drives a resend label. Each tick disables clicks and shows the whole seconds left, so 59900 ms
 * shows 59秒. On finish the text becomes 重新发送, clicks are re-enabled and the tag is set to 1.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class ResendCountDownTimer extends CountDownTimer {

  private TextView textView;

  public ResendCountDownTimer(long millisInFuture, long countDownInterval, TextView view) {
    super(millisInFuture, countDownInterval);
    textView = view;
  }

  @Override public void onFinish() {
    textView.setText("重新发送");
    textView.setClickable(true);
    textView.setTag(1);
  }

  @Override public void onTick(long millisUntilFinished) {
    textView.setClickable(false);
    textView.setText(millisUntilFinished / 1000 + "秒");
  }
}
