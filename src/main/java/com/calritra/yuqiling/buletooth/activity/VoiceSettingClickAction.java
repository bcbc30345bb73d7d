/*
 * Forwards a click to VoiceSettingActivity.Schoolboy_fortification. The binder argument is only
 * part of the constructor signature and is not stored.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VoiceSettingClickAction extends DebouncingOnClickListener {
    final VoiceSettingActivity activity;

    VoiceSettingClickAction(VoiceSettingActivity$$ViewBinder binder, VoiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View p) {
        activity.Schoolboy_fortification();
    }
}
