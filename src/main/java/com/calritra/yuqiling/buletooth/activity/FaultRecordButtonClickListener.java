/*
 * Binder-created listener that forwards clicks to FaultRecordActivity.setBotton.
 * DebouncingOnClickListener drops rapid repeat clicks before doClick, and the binder reference is
 * kept but not used.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

 class FaultRecordButtonClickListener extends DebouncingOnClickListener {

    final FaultRecordActivity$$ViewBinder binder;
    final FaultRecordActivity activity;

    FaultRecordButtonClickListener(FaultRecordActivity$$ViewBinder faultRecordActivity$$ViewBinder, FaultRecordActivity faultRecordActivity) {
        binder = faultRecordActivity$$ViewBinder;
        activity = faultRecordActivity;

    }

    @Override
    public void doClick(View view){
        activity.setBotton();
    }

}
