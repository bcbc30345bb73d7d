/*
 * On each load-more request, schedules a ListRefreshTask on ListNewActivity's handler to run 500
 * ms later.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.view.LoadMoreListener;

class DelayedRefreshListener implements LoadMoreListener.LoadMoreCallback {
    final ListNewActivity listActivity;

    DelayedRefreshListener(ListNewActivity listNewActivity) {
        this.listActivity = listNewActivity;
    }

    @Override
    public void onLoadMore() {
        listActivity.handler.postDelayed(new ListRefreshTask(this), 500L);
    }
}
