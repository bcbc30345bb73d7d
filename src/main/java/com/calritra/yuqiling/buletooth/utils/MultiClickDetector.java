/*
 * Detects a quick double click on a view. Each recordClick starts an 800 ms one-shot timer if none
 * is running. A click that follows the previous one within 800 ms raises onMultiClick and cancels
 * the timer. If the timer fires first, ClickTimerTask reports onClickTimeout instead.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.view.View;

import java.util.Timer;

/**
 * 多次点击检测
 */
public class MultiClickDetector {
    private View view = null;
    private long lastClickTime = 0;
    private int clickCount = 0;
    MultiClickCallback listener = null;
    private Timer timer = null;

    // 定时检测
    private static final int CHECK_TIME = 800;

    public interface MultiClickCallback {
        public void onMultiClick(View v);

        public void onClickTimeout();
    }

    public MultiClickDetector(View view, MultiClickCallback listener) {
        this.view = view;
        this.listener = listener;
    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            ClickTimerTask task = new ClickTimerTask(this);
            // A pending timer is not restarted, so the timeout counts from the first click of a
            // series, not from the latest click.
            timer.schedule(task, CHECK_TIME);
        }
    }

    final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 记录点击
     */
    public void recordClick() {
        startTimer();
        // Zero marks the first click ever recorded. lastClickTime is never set back to zero, so
        // this branch runs once per detector.
        if (0 == lastClickTime) {
            lastClickTime = System.currentTimeMillis();
            return;
        }

        if ((System.currentTimeMillis() - lastClickTime) > CHECK_TIME) {
            // After a double click, clickCount is 1. A click after a long pause brings it back to
            // 0, so the next quick click makes it 1 again and fires: 0 to 1 fires, the pause gives
            // 0, then 1 fires again.
            clickCount = clickCount % 2 == 1 ? clickCount - 1 : clickCount;
            lastClickTime = System.currentTimeMillis();
        } else {
            clickCount++;
            lastClickTime = System.currentTimeMillis();
            // Only odd counts fire, so a third quick click in a row (count 2) is absorbed and the
            // fourth (count 3) fires.
            if (clickCount % 2 == 1) {
                if (null != listener) {
                    cancelTimer();
                    listener.onMultiClick(view);
                }
            }
        }
    }

}
