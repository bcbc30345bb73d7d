/*
 * On pull-to-refresh it asks the activity for charge stats, rebuilds the message adapter from the
 * current messages and memberId, installs that adapter and ends the refresh indicator.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.adapter.PushMessageAdapter;
import com.calritra.yuqiling.buletooth.view.MyFreshLayoutMargin;

class RefreshListener implements MyFreshLayoutMargin.OnFreshListener {
    final ListNewActivity activity;

    RefreshListener(ListNewActivity listNewActivity) {
        this.activity = listNewActivity;
    }

    @Override public void onRefresh() {
        activity.requestChargeStats();
        activity.adapter = new PushMessageAdapter(activity.getApplicationContext(), activity.messages, activity.memberId);
        activity.listView.setAdapter(activity.adapter);
        activity.refreshLayout.finishRefresh();
    }
}
