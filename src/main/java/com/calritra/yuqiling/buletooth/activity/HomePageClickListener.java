/*
 * Click handler that only calls HomePageActivity.showPopup and keeps no state beyond the activity
 * reference.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

 class HomePageClickListener implements View.OnClickListener {

    final HomePageActivity activity;

    HomePageClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPopup();
    }
}
