/*
 * ButterKnife click binding that forwards debounced clicks to FailureReportingActivity's
 * setData().
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetDataClickListener extends DebouncingOnClickListener {
    final FailureReportingActivity$$ViewBinder binder;
    final FailureReportingActivity target;

    SetDataClickListener(FailureReportingActivity$$ViewBinder this$0, FailureReportingActivity finder) {
        binder = this$0;
        target = finder;
    }

    @Override
    public void doClick(View view) {
        // Only target is used; the binder reference is kept but not read.
        target.setData();
    }
}
