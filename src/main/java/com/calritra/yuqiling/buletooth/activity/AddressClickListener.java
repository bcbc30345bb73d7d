/*
 * ButterKnife click binding that forwards debounced clicks on FailureReportingActivity's address
 * view to its Address2x() method.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddressClickListener extends DebouncingOnClickListener {
    final FailureReportingActivity$$ViewBinder binder;
    final FailureReportingActivity target;

    AddressClickListener(FailureReportingActivity$$ViewBinder this$0, FailureReportingActivity finder) {
        binder = this$0;
        target = finder;
    }

    @Override
    public void doClick(View view) {
        // Only target is used; the binder reference is kept but not read here.
        target.Address2x();
    }
}
