/*
 * Butter Knife debounced click listener that forwards the click to VoiceSettingActivity.left,
 * holding the binder alongside the activity.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VoiceSettingLeftClickListener extends DebouncingOnClickListener {
    final VoiceSettingActivity$$ViewBinder binder;
    final VoiceSettingActivity activity;

    VoiceSettingLeftClickListener(VoiceSettingActivity$$ViewBinder viewBinder, VoiceSettingActivity activity) {
        this.binder = viewBinder;
        this.activity = activity;
    }

    @Override  // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        this.activity.left();
    }
}
