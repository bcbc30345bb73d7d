/*
 * ButterKnife binder for UnderchargingActivity: bind finds the web view, the title and the left
 * title icon by id and assigns them to the target's fields, and unbind nulls the same three
 * fields.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calritra.yuqiling.R;

public class UnderchargingActivity$$ViewBinder<T extends UnderchargingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this field description when the id is not in the layout.
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.webview, "field 'mWebview'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitleLift'");
    target.mTitleLift = finder.castView(view, R.id.title_left, "field 'mTitleLift'");
  }

  @Override public void unbind(T target) {
    target.mWebview = null;
    target.mTitle = null;
    target.mTitleLift = null;
  }
}
