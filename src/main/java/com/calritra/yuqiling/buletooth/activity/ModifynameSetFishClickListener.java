/*
 * Butter Knife debounced click listener that forwards a click to ModifynameActivity.setFish; the
 * debouncing base ignores further clicks until it re-enables.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ModifynameSetFishClickListener extends DebouncingOnClickListener {
    final ModifynameActivity$$ViewBinder binder;
    final ModifynameActivity activity;

    ModifynameSetFishClickListener(ModifynameActivity$$ViewBinder viewBinder, ModifynameActivity activity) {
        this.binder = viewBinder;
        this.activity = activity;
    }

    @Override  // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        this.activity.setFish();
    }
}
