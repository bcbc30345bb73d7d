/*
 * Click handler installed by the generated view binder that forwards a click to the activity's
 * setFish. The butterknife debouncing base drops rapid repeat clicks.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BreakdownDetailsClickListener extends DebouncingOnClickListener {
    final BreakdownDetailsActivity$$ViewBinder binder;
    final BreakdownDetailsActivity activity;

    BreakdownDetailsClickListener(BreakdownDetailsActivity$$ViewBinder binder, BreakdownDetailsActivity breakdownDetailsActivity) {
        this.binder = binder;
        this.activity = breakdownDetailsActivity;
    }

    public void doClick(View view) {
        this.activity.setFish();
    }
}
