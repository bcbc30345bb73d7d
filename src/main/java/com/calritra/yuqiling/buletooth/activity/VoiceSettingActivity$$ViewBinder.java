/*
 * ButterKnife binder for the voice setting screen. bind assigns the title and the two
 * selection-mark image views, then sets listener objects, built from this binder and the target,
 * on the two rows and the left title icon. unbind clears only the three fields and leaves the
 * listeners on their views.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calritra.yuqiling.R;

public class VoiceSettingActivity$$ViewBinder<T extends VoiceSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.Girl_student_fortification, "field 'Girlstudentfortification'");
    target.Girlstudentfortification = finder.castView(view, R.id.Girl_student_fortification, "field 'Girlstudentfortification'");
    view = finder.findRequiredView(source, R.id.Schoolboy_fortification, "field 'Schoolboyfortification'");
    target.Schoolboyfortification = finder.castView(view, R.id.Schoolboy_fortification, "field 'Schoolboyfortification'");
    // Clicks go to the rows, not the mark images. Each description string names its method and
    // appears in the error if the view is missing.
    view = finder.findRequiredView(source, R.id.Schoolboy_relative, "method 'Schoolboy_fortification'");
    view.setOnClickListener(new VoiceSettingClickAction(this,target));
    view = finder.findRequiredView(source, R.id.Girl_student_relative, "method 'Girl_student_fortification'");
    view.setOnClickListener(new VoiceSettingFortifyClickListener(this,target));
    view = finder.findRequiredView(source, R.id.title_left, "method 'left'");
    view.setOnClickListener(new VoiceSettingLeftClickListener(this,target));
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.Girlstudentfortification = null;
    target.Schoolboyfortification = null;
  }
}
