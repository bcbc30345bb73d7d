/*
 * Leaves the guide screen: it records that the guide was shown, opens LoginActivity when
 * whereActivity is "install" or HomePageActivity otherwise, then finishes itself.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.view.View;

class GuideNextClickListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideNextClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.markGuideShown();
        Intent intent = new Intent();
        // whereActivity must be non-null, since equals is called on it.
        if (activity.whereActivity.equals("install")) {
            intent.setClass(activity, LoginActivity.class);
        } else {
            intent.setClass(activity, HomePageActivity.class);
        }

        activity.startActivity(intent);

        //结束Activity&从栈中移除该Activity
        activity.finish();
    }
}
