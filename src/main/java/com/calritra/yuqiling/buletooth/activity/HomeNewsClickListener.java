/*
 * Opens NewsActivity with requestLastInfo set to 0 and logs the home page's receivedData first.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class HomeNewsClickListener implements View.OnClickListener {

    final HomePageActivity activity;

    HomeNewsClickListener(HomePageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NewsActivity.class);
        intent.putExtra("requestLastInfo", 0);
        Log.e("HomePageActivity", "recData" + activity.receivedData);
        activity.startActivity(intent);
    }
}
