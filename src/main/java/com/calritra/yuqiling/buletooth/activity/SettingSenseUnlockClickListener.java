/*
 * First step of a two-step distance setup: it stores the activity's current signal strength in
 * pendingCount, then hides the current button, shows the next one and changes the prompt for the
 * fortify step, whose button gets a DistanceSettingConfirmListener.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.TextView;

import com.calritra.yuqiling.buletooth.utils.ToastUtils;

class SettingSenseUnlockClickListener implements View.OnClickListener {
    final SettingActivity activity;
    final TextView promptText;
    final TextView currentButton;
    final TextView nextButton;

    SettingSenseUnlockClickListener(SettingActivity ac, TextView textView, TextView textView2, TextView textView3) {
        this.activity = ac;
        this.promptText = textView;
        this.currentButton = textView2;
        this.nextButton = textView3;
    }

    @Override
    public void onClick(View v) {
        // A signal this strong means the phone is too close to the vehicle
        if (this.activity.rssi >= -40) {
            // The rejection returns before anything is stored, so the user can retry from a
            // farther spot.
            ToastUtils.showToast(this.activity, "所设置的距离太近，感应解锁设置失败，请重新设置");
            return;
        }
        // For example an rssi of -60 is stored, while -40 or -35 is rejected by the check above.
        this.activity.pendingCount = this.activity.rssi;
        this.promptText.setText("请走到感应设防的地方设置感应设防功能，建议距离电动车5米位置，感应设防距离电动车位置需比感应解锁距离电动车位置远3米及以上");
        this.currentButton.setVisibility(View.GONE);
        this.nextButton.setVisibility(View.VISIBLE);
        // A new listener is attached on each successful click and wraps this one, so the next step
        // can reach the activity and these views.
        this.nextButton.setOnClickListener(new DistanceSettingConfirmListener(this));
    }
}
