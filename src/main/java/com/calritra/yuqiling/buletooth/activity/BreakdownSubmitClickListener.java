/*
 * Routes clicks on the breakdown details submit view to the activity's setSubmit(); the
 * ButterKnife debouncing base drops rapid repeat clicks before doClick runs.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BreakdownSubmitClickListener extends DebouncingOnClickListener {
    final BreakdownDetailsActivity$$ViewBinder binder;
    final BreakdownDetailsActivity activity;

    BreakdownSubmitClickListener(BreakdownDetailsActivity$$ViewBinder binder, BreakdownDetailsActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.setSubmit();
    }
}
