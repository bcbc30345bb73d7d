package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class PopupShowClickListener implements View.OnClickListener {
    final ChangeBackgroundActivity owner;

    PopupShowClickListener(ChangeBackgroundActivity paramChangeBackgroundActivity) {
        owner = paramChangeBackgroundActivity;
    }

    @Override
    public void onClick(View paramView) {
        // Delegates directly to ChangeBackgroundActivity.takePhoto.
        owner.takePhoto();
    }
}
