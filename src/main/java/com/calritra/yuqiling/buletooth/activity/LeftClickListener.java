/*
 * Debounced ButterKnife click handler: DebouncingOnClickListener filters rapid repeat clicks, and
 * each accepted click calls leftfish on the target SortListActivity.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LeftClickListener extends DebouncingOnClickListener {
  final SortListActivity$$ViewBinder binder;
  final SortListActivity target;

  LeftClickListener(SortListActivity$$ViewBinder binder, SortListActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.leftfish();
  }
}
