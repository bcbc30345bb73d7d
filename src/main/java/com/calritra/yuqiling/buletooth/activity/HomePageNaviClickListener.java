/*
 * Click handler that opens MyNaviActivity from the home page; the home page is not finished, so
 * back returns to it.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.view.View;

class HomePageNaviClickListener implements View.OnClickListener {
    final HomePageActivity activity;

    HomePageNaviClickListener(HomePageActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, MyNaviActivity.class);
        this.activity.startActivity(intent);
    }
}
