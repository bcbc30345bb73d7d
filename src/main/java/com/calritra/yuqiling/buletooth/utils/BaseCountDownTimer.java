/*
 * Abstract CountDownTimer base whose constructor fixes both the duration and the tick interval at
 * zero.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.os.CountDownTimer;

public abstract class BaseCountDownTimer extends CountDownTimer {

  protected BaseCountDownTimer() {
    super(0, 0);
  }

}
