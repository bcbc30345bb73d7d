/*
 * Connects FaultRecordActivity's history SwipeListView and clear button to its fields. A click on
 * the button calls setBotton through a debouncing listener, so a rapid double tap opens only one
 * dialog. unbind nulls both fields and leaves the listener on the view.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calritra.yuqiling.R;

public class FaultRecordActivity$$ViewBinder<T extends FaultRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.historyListView_history, "field 'mHistoryListView'");
        target.mHistoryListView = finder.castView(view, R.id.historyListView_history, "field 'mHistoryListView'");
        view = finder.findRequiredView(source, R.id.button, "field 'mButton' and method 'setBotton'");
        target.mButton = finder.castView(view, R.id.button, "field 'mButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setBotton();
            }
        });
    }

    @Override public void unbind(T target) {
        target.mHistoryListView = null;
        target.mButton = null;
    }
}
