/*
 * Long-press handler for HomePageActivity. Instead of acting at once, it starts a
 * DelayedRefreshThread, which waits 1.5 s before doing its work.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class LongClickDelayListener implements View.OnLongClickListener {
    final HomePageActivity owner;

    LongClickDelayListener(HomePageActivity paramHomePageActivity) {
        owner = paramHomePageActivity;
    }

    @Override
    public boolean onLongClick(View paramView) {
        DelayedRefreshThread localDelayedRefreshThread = new DelayedRefreshThread(this);
        localDelayedRefreshThread.start();
        // Returning true consumes the long press, so no normal click is delivered after it.
        return true;
    }
}
