/*
 * Timer task that runs when the detection window ends; it stops the owner's timer and, if a
 * callback is set, reports a click timeout to it.
 */
package com.calritra.yuqiling.buletooth.utils;

import java.util.TimerTask;

/**
*
* 定时器
*/
class ClickTimerTask extends TimerTask {
  final MultiClickDetector owner;

  ClickTimerTask(final MultiClickDetector owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void run() {
    // This runs on the Timer's own background thread, so a callback that touches views must post
    // back to the main thread.
    owner.cancelTimer();
    if (owner.listener != null) {
      owner.listener.onClickTimeout();
    }
  }
}
