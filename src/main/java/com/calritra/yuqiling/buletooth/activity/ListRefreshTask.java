/*
 * A Runnable that refreshes the push message list. It asks for charge stats, rebuilds the adapter
 * from the list activity's current messages and memberId, attaches the adapter and hides the
 * footer.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.adapter.PushMessageAdapter;

class ListRefreshTask implements Runnable {
    final DelayedRefreshListener owner;

    ListRefreshTask(DelayedRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.listActivity.requestChargeStats();
        // Each run builds a new adapter, so the list shows the messages held when the task runs.
        this.owner.listActivity.adapter = new PushMessageAdapter(this.owner.listActivity.getApplicationContext(), this.owner.listActivity.messages, this.owner.listActivity.memberId);
        this.owner.listActivity.listView.setAdapter(this.owner.listActivity.adapter);
        this.owner.listActivity.listMenuHelper.hideFooter();
    }
}
