package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.view.MyListView;

/**
 * Pull-to-refresh on QuitActivity's device list: ScanRestartTask restarts the scan.
 */
class PullRefreshListener implements MyListView.OnRefreshListener {
    final QuitActivity activity;

    PullRefreshListener(QuitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        new ScanRestartTask(this).execute();
    }
}
