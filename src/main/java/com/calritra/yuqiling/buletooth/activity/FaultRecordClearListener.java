/*
 * Clears all fault records on a dialog click: stored records are deleted, then the in-memory list,
 * then the adapter redraws; nothing happens when recordDao is null.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class FaultRecordClearListener implements DialogInterface.OnClickListener {
    final FaultRecordActivity activity;

    FaultRecordClearListener(FaultRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(activity.recordDao==null) return;

        activity.recordDao.deleteAll();
        activity.records.clear();
        activity.adapter.notifyDataSetChanged();
    }
}
