/*
 * Runnable that forwards to the home page's refreshData, reaching the activity through the
 * RefreshTask's outer reference.
 */
package com.calritra.yuqiling.buletooth.activity;

class HomePageRefreshTask implements Runnable {
    HomePageRefreshTask(HomePageActivity.RefreshTask task) {
        this.task = task;
    }

    public void run() {
        this.task.outer.refreshData();
    }

    final HomePageActivity.RefreshTask task;
}
