/*
 * Binds ModifynameActivity's views by id: title_right, title and modify are looked up as required
 * views, cast and stored in the target's fields, and clicks on title_right and title_left get
 * listener objects. The title_right view is both stored and given a listener.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calritra.yuqiling.R;

public class ModifynameActivity$$ViewBinder<T extends ModifynameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_right, "field 'mTitleRight' and method 'setmModify'");
    target.mTitleRight = finder.castView(view, R.id.title_right, "field 'mTitleRight'");
    view.setOnClickListener(new ModifyNameClickAction(this, target));
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.modify, "field 'mModify'");
    target.mModify = finder.castView(view, R.id.modify, "field 'mModify'");
    view = finder.findRequiredView(source, R.id.title_left, "method 'setFish'");
    view.setOnClickListener(new ModifynameSetFishClickListener(this, target));
  }

  /**
   * Only the three fields are nulled; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mTitleRight = null;
    target.mTitle = null;
    target.mModify = null;
  }
}
