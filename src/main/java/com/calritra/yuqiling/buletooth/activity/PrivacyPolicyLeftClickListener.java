/*
 * Butter Knife click handler for PrivacyPolicyActivity that forwards a click on the bound view to
 * activity.left().
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PrivacyPolicyLeftClickListener extends DebouncingOnClickListener {
    final PrivacyPolicyActivity$$ViewBinder binder;
    final PrivacyPolicyActivity activity;

    /**
     * The binder is stored with the activity, but the click path uses only the activity.
     */
    PrivacyPolicyLeftClickListener(PrivacyPolicyActivity$$ViewBinder viewBinder, PrivacyPolicyActivity p) {
        this.binder = viewBinder;
        this.activity = p;
    }

    /**
     * DebouncingOnClickListener calls doClick and drops a click that follows another before the
     * first is handled, so left() does not run twice from a double tap.
     */
    @Override
    public void doClick(View p) {
        activity.left();
    }
}
