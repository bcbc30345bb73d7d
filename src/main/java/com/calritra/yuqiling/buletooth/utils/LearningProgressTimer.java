/*
 * Shows a spinner ProgressDialog on every tick, with a message giving the whole seconds left, and
 * dismisses it when the count finishes.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.app.ProgressDialog;
import android.os.CountDownTimer;

public class LearningProgressTimer extends CountDownTimer {

  private ProgressDialog progressDialog = null;

  public LearningProgressTimer(long time, long time2, ProgressDialog progressDialog) {
    super(time,time2);
    this.progressDialog = progressDialog;
  }

  @Override public void onFinish() {
    progressDialog.dismiss();
    progressDialog = null;
  }

  @Override public void onTick(long l) {
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setIndeterminate(false);
    progressDialog.setCancelable(true);
    // Integer division truncates, so 4500 ms left shows 4秒. The later setCancelable(false)
    // overrides the earlier true.
    progressDialog.setMessage("正在学习中"+l/1000+"秒");
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();
  }
}
