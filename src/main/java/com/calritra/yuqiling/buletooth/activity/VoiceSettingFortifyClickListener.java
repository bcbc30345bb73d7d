/*
 * Butter Knife debounced click listener that forwards the click to
 * VoiceSettingActivity.Girl_student_fortification, holding the binder alongside the activity.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VoiceSettingFortifyClickListener extends DebouncingOnClickListener {
    final VoiceSettingActivity$$ViewBinder binder;
    final VoiceSettingActivity activity;

    VoiceSettingFortifyClickListener(VoiceSettingActivity$$ViewBinder viewBinder, VoiceSettingActivity activity) {
        this.binder = viewBinder;
        this.activity = activity;
    }

    @Override  // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        this.activity.Girl_student_fortification();
    }
}
