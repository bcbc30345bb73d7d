/*
 * Connects FailureReportingActivity's views to its fields and click handlers. bind looks up seven
 * views by id in the source and casts each one to its field's type. findRequiredView fails with
 * the quoted field description if a view is missing from the layout. The submit button
 * (R.id.apply) and the relocate text (R.id.address2x) also get click listeners that call setData
 * and Address2x. unbind only nulls the seven fields, so the listeners stay attached to the views.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calritra.yuqiling.R;

public class FailureReportingActivity$$ViewBinder<T extends FailureReportingActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.phone2xText, "field 'mPhone'");
        target.mPhone = finder.castView(view, R.id.phone2xText, "field 'mPhone'");
        view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
        target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
        view = finder.findRequiredView(source, R.id.descript, "field 'descript'");
        target.descript = finder.castView(view, R.id.descript, "field 'descript'");
        view = finder.findRequiredView(source, R.id.apply, "field 'ly' and method 'setData'");
        target.ly = finder.castView(view, R.id.apply, "field 'ly'");
        // DebouncingOnClickListener ignores a repeat click that arrives before the main thread
        // re-enables clicks, so a double tap submits only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setData();
            }
        });
        view = finder.findRequiredView(source, R.id.image_layout, "field 'linearLayout'");
        target.linearLayout = finder.castView(view, R.id.image_layout, "field 'linearLayout'");
        view = finder.findRequiredView(source, R.id.image_layout1, "field 'linearLayout1'");
        target.linearLayout1 = finder.castView(view, R.id.image_layout1, "field 'linearLayout1'");
        view = finder.findRequiredView(source, R.id.address2x, "field 'mAddress2x' and method 'Address2x'");
        target.mAddress2x = finder.castView(view, R.id.address2x, "field 'mAddress2x'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.Address2x();
            }
        });
    }

    /**
     * Nulling the fields drops the activity's references to the views; the click listeners set in
     * bind are not removed.
     */
    @Override public void unbind(T target) {
        target.mPhone = null;
        target.mAddress = null;
        target.descript = null;
        target.ly = null;
        target.linearLayout = null;
        target.linearLayout1 = null;
        target.mAddress2x = null;
    }
}
