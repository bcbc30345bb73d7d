/*
 * Binds SortListActivity's title_left view to a LeftClickListener when ButterKnife.bind runs, and
 * unbind releases nothing. findRequiredView throws, citing "method 'leftfish'", if the layout
 * lacks that id.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calritra.yuqiling.R;

public class SortListActivity$$ViewBinder<T extends SortListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.title_left, "method 'leftfish'");
        view.setOnClickListener(new LeftClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
    }
}
