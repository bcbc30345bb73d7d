/*
 * Click handler that forwards every click to its owning ChangeBackgroundActivity's takePhoto. The
 * clicked view is ignored, so one instance can serve several views.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {
    final ChangeBackgroundActivity owner;

    TakePhotoClickListener(ChangeBackgroundActivity paramChangeBackgroundActivity) {
        owner = paramChangeBackgroundActivity;
    }

    @Override
    public void onClick(View paramView) {
        // Delegates directly to ChangeBackgroundActivity.takePhoto.
        owner.takePhoto();
    }
}
